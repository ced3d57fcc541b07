/*
 * Declares no constants or methods; implementing it adds nothing.
 */
package vic.jplan.mail.monitor;

public interface MainConst{
}
