/*
 * Holds the ad slot ids from the server config, one String per ad kind inside the nested
 * AidListBean, reached through getAid_list. Both classes are Serializable, so the whole object can
 * be written to the cache and read back.
 */
package com.garrilix.common.bean;

import java.io.Serializable;

/** Ad ids from the server config; AdCodeIdUtils caches it Java-serialized. */
public class AdIdConfigBean implements Serializable {
    /**
     * Fixed at 1 so a cached copy still reads back after compatible changes to the class; changing
     * it makes copies cached earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private AidListBean aid_list;

    public AidListBean getAid_list() {
        return aid_list;
    }

    public void setAid_list(AidListBean aid_list) {
        this.aid_list = aid_list;
    }

    /**
     * Must be Serializable as well, because serializing the outer bean also writes this field.
     */
    public static class AidListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String full_screen_id;
        private String cqp_id;
        private String splash_id;
        private String feed_id;
        private String cqp_hj_id;
        private String reward_id;

        public String getFull_screen_id() {
            return full_screen_id;
        }

        public String getCqp_id() {
            return cqp_id;
        }

        public void setCqp_id(String cqp_id) {
            this.cqp_id = cqp_id;
        }

        public String getSplash_id() {
            return splash_id;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getCqp_hj_id() {
            return cqp_hj_id;
        }

        public String getReward_id() {
            return reward_id;
        }
    }
}
