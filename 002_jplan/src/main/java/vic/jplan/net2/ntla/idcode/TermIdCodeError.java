/*
 * Extends the system error ID code without overriding anything, so its ID "91", flags, labels and
 * message factory all come from SystemError.
 */
package vic.jplan.net2.ntla.idcode;

/****************************************
 *
 *  TermIdCodeError
 *
 ****************************************/

public class TermIdCodeError extends SystemError {
   private static String japanese = "システムエラー(端末IDコードエラー)";
   private static String english = "SystemError(TermIdCodeError)";
}
