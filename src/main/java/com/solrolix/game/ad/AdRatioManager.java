/*
 * Keeps per-network video ad weights in a static map, filled from shared preferences by init and
 * replaceable later through initVideoMap. A ratio string holds three underscore-separated
 * integers, matched by position to inmobi, vungle and applovin. An empty or malformed string falls
 * back to 0/0/100, giving applovin all the weight. VideoAdManager reads the weights through
 * getVideoRatio.
 */
package com.solrolix.game.ad;

import android.app.Activity;

import com.solrolix.util.DefaultPreferenceUtil;
import com.solrolix.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告投放比例管理
 */
public class AdRatioManager {
    private static Activity _activity;

    private static final String VIDEO_RATIO_KEY = "VIDEO_RATIO_KEY";    //VideoRatio的存储key
    private static final String[] VideoNames = {"inmobi", "vungle", "applovin"};    //video广告名字

    private static Map<String, Integer> _videoRatioMap = new HashMap<>();            //video的投放比例 可配置

    public static void init(Activity activity) {
        _activity = activity;

        // The empty default sends a first run to the 0/0/100 fallback.
        String ratio = DefaultPreferenceUtil.getString(_activity, VIDEO_RATIO_KEY, "");
        initVideoMap(ratio, false);
    }

    /**
     * The raw string is saved rather than the parsed values, so the next init parses it again;
     * saving needs init to have stored the activity.
     */
    public static void initVideoMap(String ratio, boolean saveToSP) {
        initMap(_videoRatioMap, VideoNames, ratio);
        if (saveToSP) {
            DefaultPreferenceUtil.setString(_activity, VIDEO_RATIO_KEY, ratio);
        }
    }

    /**
     * Unknown names, and every name before init fills the map, give 0.
     */
    public static int getVideoRatio(String videoAdName) {
        Integer ratio = _videoRatioMap.get(videoAdName);
        if (ratio == null) {
            return 0;
        }
        return ratio;
    }

    private static void initMap(Map<String, Integer> ratioMap, String[] keyNames, String value) {
        if (StringUtil.isEmpty(value)) {
            ratioMap.put(keyNames[0], 0);
            ratioMap.put(keyNames[1], 0);
            ratioMap.put(keyNames[2], 100);
            return;
        }
        // ratio字符串格式a_b_c
        String[] ratioNumberArray = value.split("_");
        // "10_20_70" stores 10, 20 and 70, while "10_20" or "10_20_" splits into two parts and
        // falls back. A non-numeric part throws NumberFormatException after the earlier keys are
        // already updated.
        if(ratioNumberArray.length !=3){
            ratioMap.put(keyNames[0], 0);
            ratioMap.put(keyNames[1], 0);
            ratioMap.put(keyNames[2], 100);
            return;
        }
        ratioMap.put(keyNames[0], Integer.valueOf(ratioNumberArray[0]));
        ratioMap.put(keyNames[1], Integer.valueOf(ratioNumberArray[1]));
        ratioMap.put(keyNames[2], Integer.valueOf(ratioNumberArray[2]));
    }
}
