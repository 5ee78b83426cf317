/*
 * Checks ID card and phone strings with regular expressions, and also applies a weighted checksum
 * to 18-character ID numbers; inputs must be non-null.
 */
package com.dravevel.android.hainan.util;

/**
 * 身份证与手机号校验
 */
public class CheckUtils {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODE = "10X98765432";

    /**
     * 身份证号:18位按GB 11643校验码,15位老证为全数字
     */
    public static boolean isCard(String idCard) {
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        // The weighted digit sum mod 11 picks the expected last character. For example, remainder
        // 0 needs '1' and remainder 2 needs 'X', and a lowercase x is accepted.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE.charAt(sum % 11);
    }

    /**
     * 大陆11位手机号
     */
    public static boolean isPhoneLegal(String phone) {
        return phone.matches("1\\d{10}");
    }
}
