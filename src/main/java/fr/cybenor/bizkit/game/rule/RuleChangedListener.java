/*
 * Callback receiving a rule's id and its new activation state whenever a rule checkbox is toggled.
 */
package fr.cybenor.bizkit.game.rule;

public interface RuleChangedListener
{

	public void ruleChangedListener(RuleId id, boolean status);

}
