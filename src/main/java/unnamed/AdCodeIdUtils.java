/*
 * Picks the ad unit id string for each ad placement. Most getters return a fixed test id first
 * when AppConfig.config.isUseTestAd() is true. Several then use the id from the cached config
 * object if it is non-empty. Otherwise they fall back to one of two hardcoded ids, chosen by the
 * flag that isOldUser reads through SpHelper. The static initializer restores the cached config
 * from a Base64 string of Java serialization, and saveAdIdConfig writes the same format back, so
 * the two must stay in step.
 */
package unnamed;

import android.text.TextUtils;

import com.garrilix.common.bean.AdIdConfigBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class AdCodeIdUtils {
    /**
     * The request codes and keyString are assigned in the static initializer below; they are
     * public and non-final, so any caller can reassign them.
     */
    public static int firstRequestCode;
    public static String keyString;
    public static int secondRequestCode;
    public static int thirdRequestCode;
    /**
     * Stays null until the static block restores a config or saveAdIdConfig sets one; getters
     * treat a null config, a null aid list or an empty id field the same, as no override.
     */
    private static AdIdConfigBean cachedConfig;

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getTestPangleSlotId() {
        return "102055146";
    }

    public static String getTestFeedId() {
        return "102055203";
    }

    public static String getTestRewardId() {
        return "102055204";
    }

    public static String getTestBannerId() {
        return "887762597";
    }

    public static String getTestSplashId() {
        return "102055050";
    }

    public static String getTestCqpId() {
        return "102055184";
    }

    /**
     * The test flag wins; otherwise only isOldUser decides, and cachedConfig is never consulted.
     */
    public static String getPangleSlotId() {
        if (AppConfig.config.isUseTestAd()) return getTestPangleSlotId();
        if (isOldUser()) {
            return "948077531";
        } else {
            return "948077530";
        }
    }

    /**
     * Checks neither the test flag nor the cached config.
     */
    public static String getLaunchAdId() {
        if (isOldUser()) {
            return "102325715";
        } else {
            return "102325230";
        }
    }

    /**
     * Returns the same pair of fallback ids that getFeedId uses.
     */
    public static String getDefaultFeedId() {
        if (isOldUser()) {
            return "102337973";
        } else {
            return "102337974";
        }

    }

    /**
     * Has no test-flag check, so a cached id is returned even in test mode; the logic matches
     * getFullScreenAdId.
     */
    public static String getFullScreenId() {
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id())) {
            if (isOldUser()) {
                return "102336574";
            } else {
                return "102337620";
            }
        } else {
            return cachedConfig.getAid_list().getFull_screen_id();
        }
    }

    public static String getCqpId() {
        if (AppConfig.config.isUseTestAd()) return getTestCqpId();
        // Example: a cached aid list whose cqp id is "" counts as empty, so the isOldUser branch
        // picks the hardcoded id.
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getCqp_id())) {
            if (isOldUser()) {
                return "102336763";
            } else {
                return "102337727";
            }
        } else {
            return cachedConfig.getAid_list().getCqp_id();
        }
    }

    public static String getBannerId() {
        if (AppConfig.config.isUseTestAd()) return getTestBannerId();
        return "888280303";
    }

    public static String getSplashId() {
        if (AppConfig.config.isUseTestAd()) return getTestSplashId();
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id())) {
            if (isOldUser()) {
                return "102338304";
            } else {
                return "102337875";
            }
        } else {
            return cachedConfig.getAid_list().getSplash_id();
        }
    }

    public static String getFeedId() {
        if (AppConfig.config.isUseTestAd()) return getTestFeedId();
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getFeed_id())) {
            if (isOldUser()) {
                return "102337973";
            } else {
                return "102337974";
            }
        } else {
            return cachedConfig.getAid_list().getFeed_id();
        }
    }

    /**
     * Skips both the test flag and the cache, unlike getFeedId.
     */
    public static String getFeedIdCompat() {
        return getDefaultFeedId();
    }

    public static String getCqpHjId() {
        // Uses the same fallback ids as getCqpId but has no test-flag check.
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getCqp_hj_id())) {
            if (isOldUser()) {
                return "102336763";
            } else {
                return "102337727";
            }
        } else {
            return cachedConfig.getAid_list().getCqp_hj_id();
        }
    }

    public static String getToolSwitchAdId() {
        if (AppConfig.config.isUseTestAd()) return getTestBannerId();
        // With the switch on, or with it off for a user who is not old, the result is "888280303";
        // only switch off plus an old user gives "888280306".
        if (isToolSwitchOn()) {
            return "888280303";
        } else {
            if (isOldUser()) {
                return "888280306";
            } else {
                return "888280303";
            }
        }
    }


    public static String getRewardId() {
        if (AppConfig.config.isUseTestAd()) return getTestRewardId();
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getReward_id())) {
            if (isOldUser()) {
                return "102338306";
            } else {
                return "102338305";
            }
        } else {
            return cachedConfig.getAid_list().getReward_id();
        }
    }

    /**
     * 是否开屏等开关开启
     *
     * @return true 是开 false 是关
     */
    public static boolean isToolSwitchOn() {
        // The default of 1 means the switch counts as on when nothing is stored.
        int toolSwitch = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        LogUtil.d("AdCodeIdUtils", "AdCodeUtils toolSwitch = " + toolSwitch);
        return toolSwitch == 1;
    }

    /**
     * 是否将广告默认状态设置成留存后状态
     */
    public static boolean isOldUser() {
        // The default false puts users with no stored flag on the second id of each pair.
        boolean isOldUser = SpHelper.getBoolean("KEY_IS_OLD_USER", false);
        LogUtil.d("AdCodeIdUtils", "AdCodeUtils isOldUser = " + isOldUser);
        return isOldUser;
    }

    static {
        // Runs once, when the class is first used and before any getter reads cachedConfig. Any
        // failure, such as bad Base64 or a class mismatch, is printed and leaves cachedConfig
        // null, so getters fall back to hardcoded ids.
        try {
            String encodedString = SpHelper.getString("AD_CACHE_CONFIG", "");
            if (!TextUtils.isEmpty(encodedString)) {
                byte[] serializedData = Base64.getDecoder().decode(encodedString);
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(serializedData));
                cachedConfig = (AdIdConfigBean) ois.readObject();
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        keyString = "YOUR_KEY_STRING";
        firstRequestCode = 402621;
        secondRequestCode = 402622;
        thirdRequestCode = 402623;
    }

    public static void saveAdIdConfig(AdIdConfigBean adIdConfig) {
        // The in-memory value is set before persisting, so getters see it in this process even if
        // serialization throws.
        cachedConfig = adIdConfig;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // writeObject needs AdIdConfigBean and the objects it holds to be Serializable; if it
            // throws, the exception is caught and nothing is stored.
            objectOutputStream.writeObject(cachedConfig);
            String encodedString = Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
            SpHelper.putString("AD_CACHE_CONFIG", encodedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getSplashId, the fallback ignores isOldUser and is always the id that getSplashId
     * gives users who are not old.
     */
    public static String getSplashIdOrDefault() {
        if (AppConfig.config.isUseTestAd()) return getTestSplashId();
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getSplash_id())) {
            return "102337875";
        } else {
            return cachedConfig.getAid_list().getSplash_id();
        }
    }

    public static String getFullScreenAdId() {
        if (cachedConfig == null || cachedConfig.getAid_list() == null || TextUtils.isEmpty(cachedConfig.getAid_list().getFull_screen_id())) {
            if (isOldUser()) {
                return "102336574";
            } else {
                return "102337620";
            }
        } else {
            return cachedConfig.getAid_list().getFull_screen_id();
        }
    }
}
