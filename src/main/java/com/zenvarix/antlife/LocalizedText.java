/*
 * Reads every UI string of the game once, in the constructor, from a libGDX I18NBundle built from
 * the internal lng/lang files for one locale, and copies each into a public field so screens read
 * plain fields instead of looking keys up. Two settings, rateInterstitial and fontAdjust, are
 * parsed as integers and fall back to defaults when absent or unparsable. The seventy title_map
 * entries go into titleMaps in key order. The bundle stays in a field because format and its two
 * wrappers look keys up again at call time to fill in arguments.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * No method reloads the bundle or rewrites the fields, so switching language means building a new
 * instance.
 */
public class LocalizedText {
    /**
     * Kept after construction only so format can reach patterns and fill in arguments; every
     * String field is a copy taken when the constructor ran.
     */
    I18NBundle bundle;
    public String start;
    /**
     * Named continueText because continue is a Java keyword; it holds the text under the bundle
     * key continue.
     */
    public String continueText;
    public String copyright;
    public String copyrightLink;
    public String gdpr;
    public String language;

    public String privacyPolicy;
    public String privacyPolicyDesc01;
    public String privacyPolicyDesc02;
    public String privacyPolicyDesc03;
    public String privacyPolicyDesc04;
    public String privacyPolicyDesc05;
    public String privacyPolicyDesc06;
    public String privacyPolicyDesc07;
    public String privacyPolicyDesc08;
    public String privacyPolicyDesc09;
    public String privacyPolicyDesc10;

    public String delete;
    public String deleteDesc;
    /**
     * Holds the key return, which cannot be a Java field name.
     */
    public String returnLabel;
    public String removeAd;
    /**
     * Unformatted text of remove_ad_desc; formatRemoveAdDesc looks the same key up and passes a
     * value in.
     */
    public String removeAdDesc;
    public String loading;
    public String restart;
    public String infoItem;
    public String creditsItem;
    public String externalItem;
    public String exitItem;
    public String resetItem;
    public String resetConfirm;
    public String toggleOn;
    public String toggleOff;
    public String back;
    /**
     * Integer from key rate_interstitial, or 5 when that key is missing or not a whole number.
     */
    public int rateInterstitial;
    /**
     * Integer from key font_ajust, spelled that way in the lookup, or 0 when missing or
     * unparsable.
     */
    public int fontAdjust;
    public String font;

    public String descSave;
    public String descLoad;
    public String noFile;
    public String textFile;
    public String yes;
    public String no;

    public String all;
    public String save;
    public String autosave;
    public String soundOn;
    public String soundOff;
    public String musicOn;
    public String musicOff;
    public String music;
    public String random;
    public String returnTitle;

    public String attack;
    public String attackDesc;
    public String rearch;
    public String rearchMax;
    public String build;
    public String config;
    public String buildDesc;
    public String refundColonyDesc;
    public String selectAnt;
    public String sumAnt;
    public String sumFood;
    public String reward;
    /**
     * Unformatted text of reward_desc; formatRewardDesc looks the same key up and passes a name
     * in.
     */
    public String rewardDesc;
    public String worker;
    public String soldier;
    public String allrounder;
    public String workerStatus;
    public String soldierStatus;
    public String allrounderStatus;
    public String produceAnt;
    public String cost;
    public String refund;
    public String refundDesc;

    public String deadTehu;
    public String deadTonbo;
    public String deadBee;
    public String deadGrasshopper;
    public String deadCicada;
    public String deadFly;
    public String deadSpider;
    public String deadMantis;
    public String deadHornet;
    public String deadAnt;
    public String deadTehuStatus;
    public String deadTonboStatus;
    public String deadBeeStatus;
    public String deadGrasshopperStatus;
    public String deadCicadaStatus;
    public String deadFlyStatus;
    public String deadSpiderStatus;
    public String deadMantisStatus;
    public String deadHornetStatus;
    public String deadAntStatus;
    public String spider;
    public String spiderStatus;
    public String mantis;
    public String mantisStatus;
    public String hornet;
    public String hornetStatus;
    public String menu;
    public String evacuation;

    public String descBattle;
    public String stageClear;
    public String stageFail;

    public String tutorial00;
    public String tutorial01;
    public String tutorial02;
    public String tutorial03;
    public String tutorial04;
    public String tutorial05;
    public String tutorial06;
    public String tutorial07;
    public String tutorial08;
    public String tutorial09;
    public String tutorial10;
    public String tutorial11;

    /**
     * Seventy entries in fixed order: index i holds title_map_ with i as two digits, so
     * titleMaps.get(7) is the text of title_map_07. Filled only by the constructor.
     */
    ArrayList<String> titleMaps;

    /**
     * Reads the game's languageCode and countryCode once, at construction; later changes to those
     * MainGame fields don't reach this instance.
     */
    public LocalizedText(MainGame mainGame) {
        // Delegates so both constructors run the same lookups.
        this(mainGame.languageCode, mainGame.countryCode);
    }

    /**
     * new Locale takes the language first and the country second, so languageCode fills the
     * language slot and countryCode the country slot of the bundle lookup. When no file matches
     * exactly, the bundle falls back toward less specific lang_ files.
     */
    public LocalizedText(String languageCode, String countryCode) {
        // Gdx.files is set by the libGDX backend, so this works only once the application has
        // started; createBundle throws MissingResourceException when no lang file exists for this
        // base path.
        bundle = I18NBundle.createBundle(Gdx.files.internal("lng" + GameUtils.fileSeparator + "lang"), new Locale(languageCode, countryCode));
        // I18NBundle.get throws MissingResourceException when a key is absent from the matched
        // file and all its parents, so one missing key among the reads below aborts construction;
        // only the two numeric reads are guarded.
        start = bundle.get("start");
        continueText = bundle.get("continue");
        copyright = bundle.get("copyright");
        copyrightLink = bundle.get("copyright_link");
        gdpr = bundle.get("gdpr");
        language = bundle.get("language");

        // The policy text is read as ten numbered keys, 01 to 10, and every one must exist for the
        // constructor to finish.
        privacyPolicy = bundle.get("privacypolicy");
        privacyPolicyDesc01 = bundle.get("privacypolicy_desc_01");
        privacyPolicyDesc02 = bundle.get("privacypolicy_desc_02");
        privacyPolicyDesc03 = bundle.get("privacypolicy_desc_03");
        privacyPolicyDesc04 = bundle.get("privacypolicy_desc_04");
        privacyPolicyDesc05 = bundle.get("privacypolicy_desc_05");
        privacyPolicyDesc06 = bundle.get("privacypolicy_desc_06");
        privacyPolicyDesc07 = bundle.get("privacypolicy_desc_07");
        privacyPolicyDesc08 = bundle.get("privacypolicy_desc_08");
        privacyPolicyDesc09 = bundle.get("privacypolicy_desc_09");
        privacyPolicyDesc10 = bundle.get("privacypolicy_desc_10");

        delete = bundle.get("delete");
        deleteDesc = bundle.get("delete_desc");
        returnLabel = bundle.get("return");
        removeAd = bundle.get("remove_ad");
        removeAdDesc = bundle.get("remove_ad_desc");
        loading = bundle.get("loading");
        restart = bundle.get("restart");
        // The title map's menu reuses these strings, whose glyphs MainGame puts in its fonts.
        infoItem = copyright;
        // Each alias in this run shares its String with a field read above and has no bundle key
        // of its own, so changing, say, the loading translation also changes toggleOn.
        creditsItem = privacyPolicy;
        externalItem = gdpr;
        exitItem = language;
        resetItem = delete;
        resetConfirm = deleteDesc;
        toggleOn = loading;
        toggleOff = removeAd;
        back = returnLabel;
        // The default survives when get throws because rate_interstitial is absent, or when
        // Integer.valueOf throws NumberFormatException, for example on "five" or "5 " with a
        // trailing space; a bundle value of "8" yields 8. Catching Exception covers both failures.
        int rateInterstitialTmp = 5;
        try {
            rateInterstitialTmp = Integer.valueOf(bundle.get("rate_interstitial"));
        } catch (Exception e) {/* ignore */}
        rateInterstitial = rateInterstitialTmp;
        // Same pattern with default 0; a bundle value of "-2" parses to -2, since Integer.valueOf
        // accepts a leading minus sign.
        int fontAdjustTmp = 0;
        try {
            fontAdjustTmp = Integer.valueOf(bundle.get("font_ajust"));
        } catch (Exception e) {/* ignore */}
        fontAdjust = fontAdjustTmp;
        font = bundle.get("font");

        descSave = bundle.get("desc_save");
        descLoad = bundle.get("desc_load");
        noFile = bundle.get("no_file");
        textFile = bundle.get("text_file");
        yes = bundle.get("yes");
        no = bundle.get("no");

        all = bundle.get("all");
        save = bundle.get("save");
        autosave = bundle.get("autosave");
        soundOn = bundle.get("sound_on");
        soundOff = bundle.get("sound_off");
        musicOn = bundle.get("music_on");
        musicOff = bundle.get("music_off");
        music = bundle.get("music");
        random = bundle.get("random");
        returnTitle = bundle.get("return_title");

        attack = bundle.get("attack");
        attackDesc = bundle.get("attack_desc");
        rearch = bundle.get("rearch");
        rearchMax = bundle.get("rearch_max");
        build = bundle.get("build");
        config = bundle.get("config");
        buildDesc = bundle.get("build_desc");
        refundColonyDesc = bundle.get("refund_colony_desc");
        selectAnt = bundle.get("select_ant");
        sumAnt = bundle.get("sum_ant");
        sumFood = bundle.get("sum_food");
        reward = bundle.get("reward");
        rewardDesc = bundle.get("reward_desc");
        worker = bundle.get("worker");
        soldier = bundle.get("solider");
        allrounder = bundle.get("allrounder");
        workerStatus = bundle.get("worker_status");
        soldierStatus = bundle.get("soldier_status");
        allrounderStatus = bundle.get("allrounder_status");
        produceAnt = bundle.get("produce_ant");
        cost = bundle.get("cost");
        refund = bundle.get("refund");
        refundDesc = bundle.get("refund_desc");

        // The ten dead_ names and their ten _status texts are separate keys, so a translation
        // needs all twenty.
        deadTehu = bundle.get("dead_tehu");
        deadTonbo = bundle.get("dead_tonbo");
        deadBee = bundle.get("dead_bee");
        deadGrasshopper = bundle.get("dead_grasshopper");
        deadCicada = bundle.get("dead_cicada");
        deadFly = bundle.get("dead_fly");
        deadSpider = bundle.get("dead_spider");
        deadMantis = bundle.get("dead_mantis");
        deadHornet = bundle.get("dead_hornet");
        deadAnt = bundle.get("dead_ant");
        deadTehuStatus = bundle.get("dead_tehu_status");
        deadTonboStatus = bundle.get("dead_tonbo_status");
        deadBeeStatus = bundle.get("dead_bee_status");
        deadGrasshopperStatus = bundle.get("dead_grasshopper_status");
        deadCicadaStatus = bundle.get("dead_cicada_status");
        deadFlyStatus = bundle.get("dead_fly_status");
        deadSpiderStatus = bundle.get("dead_spider_status");
        deadMantisStatus = bundle.get("dead_mantis_status");
        deadHornetStatus = bundle.get("dead_hornet_status");
        deadAntStatus = bundle.get("dead_ant_status");
        spider = bundle.get("spider");
        spiderStatus = bundle.get("spider_status");
        mantis = bundle.get("mantis");
        mantisStatus = bundle.get("mantis_status");
        hornet = bundle.get("hornet");
        hornetStatus = bundle.get("hornet_status");
        menu = bundle.get("menu");
        evacuation = bundle.get("evacuation");

        descBattle = bundle.get("desc_battle");
        stageClear = bundle.get("stage_clear");
        stageFail = bundle.get("stage_fail");

        // Twelve tutorial keys, 00 to 11, each of which must exist.
        tutorial00 = bundle.get("tutorial_00");
        tutorial01 = bundle.get("tutorial_01");
        tutorial02 = bundle.get("tutorial_02");
        tutorial03 = bundle.get("tutorial_03");
        tutorial04 = bundle.get("tutorial_04");
        tutorial05 = bundle.get("tutorial_05");
        tutorial06 = bundle.get("tutorial_06");
        tutorial07 = bundle.get("tutorial_07");
        tutorial08 = bundle.get("tutorial_08");
        tutorial09 = bundle.get("tutorial_09");
        tutorial10 = bundle.get("tutorial_10");
        tutorial11 = bundle.get("tutorial_11");

        // Keys are added in ascending order from 00 to 69, so list position equals the key number;
        // a missing key throws before the list is complete.
        titleMaps = new ArrayList<String>();
        titleMaps.add(bundle.get("title_map_00"));
        titleMaps.add(bundle.get("title_map_01"));
        titleMaps.add(bundle.get("title_map_02"));
        titleMaps.add(bundle.get("title_map_03"));
        titleMaps.add(bundle.get("title_map_04"));
        titleMaps.add(bundle.get("title_map_05"));
        titleMaps.add(bundle.get("title_map_06"));
        titleMaps.add(bundle.get("title_map_07"));
        titleMaps.add(bundle.get("title_map_08"));
        titleMaps.add(bundle.get("title_map_09"));
        titleMaps.add(bundle.get("title_map_10"));
        titleMaps.add(bundle.get("title_map_11"));
        titleMaps.add(bundle.get("title_map_12"));
        titleMaps.add(bundle.get("title_map_13"));
        titleMaps.add(bundle.get("title_map_14"));
        titleMaps.add(bundle.get("title_map_15"));
        titleMaps.add(bundle.get("title_map_16"));
        titleMaps.add(bundle.get("title_map_17"));
        titleMaps.add(bundle.get("title_map_18"));
        titleMaps.add(bundle.get("title_map_19"));
        titleMaps.add(bundle.get("title_map_20"));
        titleMaps.add(bundle.get("title_map_21"));
        titleMaps.add(bundle.get("title_map_22"));
        titleMaps.add(bundle.get("title_map_23"));
        titleMaps.add(bundle.get("title_map_24"));
        titleMaps.add(bundle.get("title_map_25"));
        titleMaps.add(bundle.get("title_map_26"));
        titleMaps.add(bundle.get("title_map_27"));
        titleMaps.add(bundle.get("title_map_28"));
        titleMaps.add(bundle.get("title_map_29"));
        titleMaps.add(bundle.get("title_map_30"));
        titleMaps.add(bundle.get("title_map_31"));
        titleMaps.add(bundle.get("title_map_32"));
        titleMaps.add(bundle.get("title_map_33"));
        titleMaps.add(bundle.get("title_map_34"));
        titleMaps.add(bundle.get("title_map_35"));
        titleMaps.add(bundle.get("title_map_36"));
        titleMaps.add(bundle.get("title_map_37"));
        titleMaps.add(bundle.get("title_map_38"));
        titleMaps.add(bundle.get("title_map_39"));
        titleMaps.add(bundle.get("title_map_40"));
        titleMaps.add(bundle.get("title_map_41"));
        titleMaps.add(bundle.get("title_map_42"));
        titleMaps.add(bundle.get("title_map_43"));
        titleMaps.add(bundle.get("title_map_44"));
        titleMaps.add(bundle.get("title_map_45"));
        titleMaps.add(bundle.get("title_map_46"));
        titleMaps.add(bundle.get("title_map_47"));
        titleMaps.add(bundle.get("title_map_48"));
        titleMaps.add(bundle.get("title_map_49"));
        titleMaps.add(bundle.get("title_map_50"));
        titleMaps.add(bundle.get("title_map_51"));
        titleMaps.add(bundle.get("title_map_52"));
        titleMaps.add(bundle.get("title_map_53"));
        titleMaps.add(bundle.get("title_map_54"));
        titleMaps.add(bundle.get("title_map_55"));
        titleMaps.add(bundle.get("title_map_56"));
        titleMaps.add(bundle.get("title_map_57"));
        titleMaps.add(bundle.get("title_map_58"));
        titleMaps.add(bundle.get("title_map_59"));
        titleMaps.add(bundle.get("title_map_60"));
        titleMaps.add(bundle.get("title_map_61"));
        titleMaps.add(bundle.get("title_map_62"));
        titleMaps.add(bundle.get("title_map_63"));
        titleMaps.add(bundle.get("title_map_64"));
        titleMaps.add(bundle.get("title_map_65"));
        titleMaps.add(bundle.get("title_map_66"));
        titleMaps.add(bundle.get("title_map_67"));
        titleMaps.add(bundle.get("title_map_68"));
        titleMaps.add(bundle.get("title_map_69"));
    }

    /**
     * Looks key up in the bundle on each call and fills its placeholders with args in order
     * through I18NBundle.format; unlike the String fields, the result depends on the arguments,
     * and an absent key throws MissingResourceException.
     */
    public String format(String key, Object... args) {
        return bundle.format(key, args);
    }

    /**
     * Passes name as the single argument to the reward_desc pattern; the rewardDesc field keeps
     * the same text before formatting.
     */
    public String formatRewardDesc(String name) {
        return format("reward_desc", name);
    }

    /**
     * Same for remove_ad_desc with value as the only argument; removeAdDesc keeps the unformatted
     * text.
     */
    public String formatRemoveAdDesc(String value) {
        return format("remove_ad_desc", value);
    }
}
