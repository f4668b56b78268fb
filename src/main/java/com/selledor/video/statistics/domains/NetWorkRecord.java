package com.selledor.video.statistics.domains;

import java.util.Map;

/**
 * The heartbeat: no fields of its own, the common fields (net type among them) say it all.
 */
public class NetWorkRecord extends StatRecord {

    public NetWorkRecord() {
        super("hb");
    }

    @Override
    protected void putFields(Map<String, Object> fields) {
    }
}
