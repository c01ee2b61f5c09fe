package nl.weldatec.subtitles.subdl;

import java.util.Locale;

/**
 * Language codes the SubDl API accepts (the constant names). Codes with an underscore are
 * SubDl's own variants, e.g. BR_PT for Brazilian Portuguese.
 */
public enum SubDlLanguage {
    AR, BR_PT, DA, NL, EN, FA, FI, FR, ID, IT, NO, RO, ES, SV, VI, SQ, AZ, BE, BN, ZH_BG, BS, BG,
    BG_EN, MY, CA, ZH, HR, CS, NL_EN, EN_DE, EO, ET, KA, DE, EL, KL, HE, HI, HU, HU_EN, IS, JA, KO,
    KU, LV, LT, MK, MS, ML, MNI, PL, PT, RU, SR, SI, SK, SL, TL, TA, TE, TH, TR, UK, UR;

    /**
     * Takes a lower-case code such as "en" or "br_pt".
     */
    public static boolean isValid(String code) {
        for (SubDlLanguage language : values()) {
            if (language.name().toLowerCase(Locale.ROOT).equals(code)) {
                return true;
            }
        }
        return false;
    }
}
