/*
 * Lobby state where players read and toggle the rule set before play. Each step handles at most
 * one queued message: it answers rule queries, applies and broadcasts rule changes, and switches
 * to PlayState with the same rule array on launch.
 */
package fr.cybenor.bizkit.game.server.state;

import android.util.Log;

import fr.cybenor.bizkit.game.message.RuleChanged;
import fr.cybenor.bizkit.game.message.RulesMessage;
import fr.cybenor.bizkit.game.rule.StandarRule;
import fr.cybenor.bizkit.game.server.BizkitPlayer;
import fr.cybenor.stateengine.core.Dispatcher;
import fr.cybenor.stateengine.core.Player;
import fr.cybenor.stateengine.core.State;
import fr.cybenor.stateengine.message.Message;

import java.io.InputStream;
import java.io.OutputStream;

public class ChooseRule extends State
{
    private StandarRule[]   mRules = null;

    public ChooseRule(Dispatcher dispatcher)
    {
        super(dispatcher);
        mRules = StandarRule.getDefaultStandardRules();
    }

    @Override
    protected State playAndReturnNextState()
    {
        // Staying in this state is the default; only a launch message changes it, and an empty
        // queue leaves everything as it is.
        State state = this;

        if (isAvailableMessage())
        {
            Message m = getNextMessage();
            if (m.getName().equals("LaunchGame"))
            {
                // PlayState receives this array itself, so its later toggles edit the same rule
                // objects.
                state = new PlayState(getDispatcher(), mRules);
            }
            else if (m.getName().equals("WhatAreTheRules"))
            {
                m.getPlayer().sendMessage(new RulesMessage(mRules));
            }
            else if (m.getName().equals("RuleChanged"))
            {
                RuleChanged rc = (RuleChanged)m;

                // The RuleId ordinal indexes the array; the whole set then goes to every listed
                // player, so all of them see the change.
                this.mRules[rc.getId().ordinal()].setActivated(rc.getStatus());
                Log.e("Choose State", "Rule status " + mRules[rc.getId().ordinal()].isActivated());

                sendBroadcastMessage(new RulesMessage(mRules));

            }
            else
                Log.e("State ChooseRule", "Message unrognized " + m.getName());
        }
        return state;
    }

    @Override
    protected Player acceptPlayer(String name, InputStream inS, OutputStream outS)
    {
        Log.e("New Player", "new player " + name + " is asking to connect");
        BizkitPlayer p = new BizkitPlayer(outS, inS);
        Log.e("New Player", "4");
        return p;
    }
}
