/*
 * Keeps one process-wide static CreditInfoMD slot, null until a caller assigns it.
 */
package utility;

import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;

public class PublicFactory {

    public static CreditInfoMD creditInfoMD = null;

    public PublicFactory() {
    }
}
