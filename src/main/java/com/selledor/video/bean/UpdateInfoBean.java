/*
 * Holds update information as two nested groups, atomsphere and ground. Each group has a
 * compatible version, a latest version, a download URL and a forceUpgrade list of strings.
 * GroundBean adds an MD5 string, a version flag, a remind grade and tips. Every value is stored
 * exactly as given, with getters and setters only. Nothing here compares versions or decides
 * whether an upgrade is needed.
 */
package com.selledor.video.bean;

import java.util.List;

/**
 * Description: 升级信息类
 */
public class UpdateInfoBean {

    /**
     * Both groups stay null unless set, so callers must check each one before reading its fields.
     */
    private AtomsphereBean atomsphere;
    private GroundBean ground;

    public AtomsphereBean getAtomsphere() {
        return atomsphere;
    }

    public void setAtomsphere(AtomsphereBean atomsphere) {
        this.atomsphere = atomsphere;
    }

    public GroundBean getGround() {
        return ground;
    }

    public void setGround(GroundBean ground) {
        this.ground = ground;
    }

    /**
     * Versions are kept as strings, so any ordering or comparison has to be done by the code that
     * reads them.
     */
    public static class AtomsphereBean {

        private String compatVersion;
        private String downloadUrl;
        private String lastestVersion;
        /**
         * The setter stores the caller's list reference and the getter hands the same reference
         * back. Changes made to the list through either side show up in this bean.
         */
        private List<String> forceUpgrade;

        public String getCompatVersion() {
            return compatVersion;
        }

        public void setCompatVersion(String compatVersion) {
            this.compatVersion = compatVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getLastestVersion() {
            return lastestVersion;
        }

        public void setLastestVersion(String lastestVersion) {
            this.lastestVersion = lastestVersion;
        }

        public List<String> getForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(List<String> forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }
    }

    /**
     * Same core fields as AtomsphereBean, plus four extra strings. Neither class shares code with
     * the other, so a field added to one has to be added to the other by hand.
     */
    public static class GroundBean {

        private String compatVersion;
        /**
         * Only the string is held here; no hash is computed or checked in this class.
         */
        private String apkmd5_str;
        private String downloadUrl;
        private String lastestVersion;
        private String versionFlag;
        /**
         * A string, not a number, so any level meaning is left to the reader of the value.
         */
        private String remindGrade;
        private String tips;
        /**
         * Stored and returned by reference, the same as in AtomsphereBean.
         */
        private List<String> forceUpgrade;

        public String getCompatVersion() {
            return compatVersion;
        }

        public void setCompatVersion(String compatVersion) {
            this.compatVersion = compatVersion;
        }

        public String getApkmd5_str() {
            return apkmd5_str;
        }

        public void setApkmd5_str(String apkmd5_str) {
            this.apkmd5_str = apkmd5_str;
        }

        public String getVersionFlag() {
            return versionFlag;
        }

        public void setVersionFlag(String versionFlag) {
            this.versionFlag = versionFlag;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getLastestVersion() {
            return lastestVersion;
        }

        public void setLastestVersion(String lastestVersion) {
            this.lastestVersion = lastestVersion;
        }

        public String getRemindGrade() {
            return remindGrade;
        }

        public void setRemindGrade(String remindGrade) {
            this.remindGrade = remindGrade;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<String> getForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(List<String> forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }
    }
}
