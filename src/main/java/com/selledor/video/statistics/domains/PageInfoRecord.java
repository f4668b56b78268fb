package com.selledor.video.statistics.domains;

import android.text.TextUtils;

import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageIdConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One list item shown on a home page. Two records of the same item at the same place (equal PInfo)
 * are equal, so a re-bound item is not queued again.
 */
public class PageInfoRecord {

    public static class PInfo {
        private final String id;
        private final String rnum;
        private final String reftype;
        private final String channelId;
        private final String src;

        public PInfo(String id, String rnum, String reftype, String channelId, String src) {
            this.id = id;
            this.rnum = rnum;
            this.reftype = reftype;
            this.channelId = channelId;
            this.src = src;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PInfo)) {
                return false;
            }
            PInfo other = (PInfo) o;
            return TextUtils.equals(id, other.id) && TextUtils.equals(rnum, other.rnum)
                    && TextUtils.equals(reftype, other.reftype) && TextUtils.equals(channelId, other.channelId)
                    && TextUtils.equals(src, other.src);
        }

        @Override
        public int hashCode() {
            return (id == null ? 0 : id.hashCode()) * 31 + (rnum == null ? 0 : rnum.hashCode());
        }
    }

    private final PInfo pInfo;
    private final String vMark;
    private final String vToken;
    private final String payload;

    public PageInfoRecord(PInfo pInfo, String vMark, String vToken, String payload) {
        this.pInfo = pInfo;
        this.vMark = vMark;
        this.vToken = vToken;
        this.payload = payload;
    }

    public static void onFocusPageItem(List<PageInfoRecord> pageInfoRecords) {
        CustomerStatistics.sendFocusItem(pageInfoRecords);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof PageInfoRecord && pInfo.equals(((PageInfoRecord) o).pInfo));
    }

    @Override
    public int hashCode() {
        return pInfo.hashCode();
    }

    /**
     * The item's values joined by PageIdConstants.PINFO_SPACE; null is written as "".
     */
    private String toPinfo() {
        String[] values = {pInfo.id, pInfo.rnum, pInfo.reftype, pInfo.channelId, pInfo.src, vMark, vToken, payload};
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] == null ? "" : values[i];
        }
        return TextUtils.join(PageIdConstants.PINFO_SPACE, values);
    }

    /**
     * A batch of items as one upload: pinfo = the items joined by ",", count = their number. The
     * list is copied, since callers clear theirs right after sending.
     */
    public static class ListRecord extends StatRecord {
        private final List<PageInfoRecord> records;

        public ListRecord(List<PageInfoRecord> records) {
            super("pinfo");
            this.records = new ArrayList<>(records);
        }

        @Override
        protected void putFields(Map<String, Object> fields) {
            List<String> items = new ArrayList<>();
            for (PageInfoRecord record : records) {
                items.add(record.toPinfo());
            }
            fields.put("count", records.size());
            fields.put("pinfo", TextUtils.join(",", items));
        }
    }
}
