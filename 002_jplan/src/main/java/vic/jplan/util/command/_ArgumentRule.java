/*
 * Base for rules tied to a source Argument, run by ArgumentsBase.checkRules through check().
 */
package vic.jplan.util.command;

abstract class _ArgumentRule {
    protected Argument source=null;

    protected _ArgumentRule(Argument source){ this.source=source;}

    protected abstract void check();
}
