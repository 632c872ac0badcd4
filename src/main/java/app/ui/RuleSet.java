/*
 * Holds six lists of RuleItem: positive and negative predicates, tags to add and remove, and
 * macros to add and remove. toString prints all six lists.
 */
package app.ui;

import java.util.List;

public final class RuleSet
{
  List<RuleItem> positivePredicates;
  
  List<RuleItem> negativePredicates;
  
  List<RuleItem> addTags;
  
  List<RuleItem> removeTags;
  
  private List<RuleItem> addMacros;
  
  private List<RuleItem> removeMacros;
  
  
  @Override
  public final String toString ()
  {
    return "Positive predicates: " + this.positivePredicates + "  Negative predicates: " + this.negativePredicates + "  Add tags: " + this.addTags + "  Remove tags: " + this.removeTags + "  Add macros: " + this.addMacros + "  Remove macros: " + this.removeMacros;
  }
}
