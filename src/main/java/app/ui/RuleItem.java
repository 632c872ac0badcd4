package app.ui;

/**
 * One predicate, tag or macro reference of a RuleSet.
 */
final class RuleItem {
}
