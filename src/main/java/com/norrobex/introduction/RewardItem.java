/*
 * One reward entry: who gave, how much, and a time text, plus display helpers used by
 * RewardAdapter. The amount is wrapped in the owner's rewardText and guliText. The name becomes
 * the logged-in user's nickname for their own entry, and a name containing a long id has the
 * middle of the id masked.
 */
package com.norrobex.introduction;

import android.text.Spannable;
import android.text.SpannableString;

import com.norrobex.AppConfig;

class RewardItem {
    final RewardHonorView owner;
    String userId;
    String userName;
    int giveMoney;
    String timeTip;
    private SpannableString moneyText;
    private String maskedName;

    public RewardItem(RewardHonorView p_Owner) {
        owner = p_Owner;
        userId = "";
        userName = "";
        giveMoney = 0;
        timeTip = "";
        moneyText = null;
        maskedName = "";
    }

    /**
     * The fields are first set to defaults and then overwritten with the arguments, so a null
     * argument ends up null, not "".
     */
    public RewardItem(RewardHonorView p_Owner, String userId, String userName, int giveMoney, String timeTip) {
        owner = p_Owner;
        this.userId = "";
        this.userName = "";
        this.giveMoney = 0;
        this.timeTip = "";
        moneyText = null;
        maskedName = "";
        this.userId = userId;
        this.userName = userName;
        this.giveMoney = giveMoney;
        this.timeTip = timeTip;
    }

    /**
     * Builds a new SpannableString on each call. With rewardText "A", amount 50 and guliText "B",
     * the text is "A50B" and highlightSpan covers indices 1 to 3, the "50".
     */
    final SpannableString getMoneyText() {
        if (giveMoney <= 0) {
            return null;
        }
        String contentString = owner.rewardText + giveMoney + owner.guliText;
        moneyText = new SpannableString(contentString);
        moneyText.setSpan(owner.highlightSpan, owner.rewardText.length(), contentString.length() - owner.guliText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moneyText;
    }

    public String getDisplayName() {
        // Only the entry whose user id equals the current user's trimmed id shows the app
        // nickname, and only when that nickname is not blank.
        if (AppConfig.getUserId() != null && AppConfig.getUserId().trim().equals(userId)) {
            if (AppConfig.nickName != null && !AppConfig.nickName.trim().equals("")) {
                return AppConfig.nickName.trim();
            }
        }
        return userName;
    }

    public String getMaskedName() {
        String displayName = getDisplayName();
        // 用户名就是ID时隐藏ID中间部分
        if (displayName.contains(userId)) {
            if (userId.length() > 8) {
                // The masked name is computed on the first call and reused on later ones.
                if (maskedName == null || maskedName.equals("")) {
                    maskedName = displayName.replace(userId.substring(4, userId.length() - 3), "**");
                }
                displayName = maskedName;
            }
        }
        return displayName;
    }

    public String getTimeTip() {
        return timeTip;
    }
}
