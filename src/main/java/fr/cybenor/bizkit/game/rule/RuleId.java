/*
 * The ordinals are the wire encoding, so reordering values changes every rule byte exchanged.
 */
package fr.cybenor.bizkit.game.rule;

public enum RuleId
{
	Bizkit,
	Double,
	Invent,
	Pastis,
	Previous,
	Suicide,
	Next,
	Jail,
	Hat,
	Never,
	Already,
}
