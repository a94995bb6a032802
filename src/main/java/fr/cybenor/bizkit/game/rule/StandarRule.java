/*
 * Holds a game rule as an id and an on/off flag, encodes it as two bytes for the network, and
 * builds the default rule set that the server states toggle by id.
 */
package fr.cybenor.bizkit.game.rule;

public class StandarRule
{
    private RuleId      mId;
    private boolean     mActivated;

    public StandarRule(RuleId id, boolean activated)
    {
        this.mId = id;
        this.mActivated = activated;
    }

    /**
     * Byte 0 is the RuleId ordinal and byte 1 is 1 if active, else 0; an inactive rule with
     * ordinal 3 gives {3, 0}.
     */
    public byte[] getNetworkRuleDef()
    {
        byte[] bytes = new byte[2];

        bytes[0] = (byte)this.mId.ordinal();
        if (this.mActivated)
            bytes[1] = 1;
        else
            bytes[1] = 0;
        return bytes;
    }

    public boolean isActivated()
    {
        return mActivated;
    }

    public void setActivated(boolean activated)
    {
        this.mActivated = activated;
    }

    public RuleId getId()
    {
        return mId;
    }

    /**
     * Builds a new array on each call, with eight rules on and three off; callers index it by
     * RuleId ordinal, so the entries must follow RuleId's declaration order.
     */
    static public StandarRule[] getDefaultStandardRules()
    {
        StandarRule[] tab= {
                new StandarRule(RuleId.Bizkit, true),
                new StandarRule(RuleId.Double, true),
                new StandarRule(RuleId.Invent, true),
                new StandarRule(RuleId.Pastis, true),
                new StandarRule(RuleId.Previous, true),
                new StandarRule(RuleId.Suicide, true),
                new StandarRule(RuleId.Next, true),
                new StandarRule(RuleId.Jail, true),
                new StandarRule(RuleId.Hat, false),
                new StandarRule(RuleId.Never, false),
                new StandarRule(RuleId.Already, false)};

        return tab;
    }
}
