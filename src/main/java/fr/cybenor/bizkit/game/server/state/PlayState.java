/*
 * Game state that stays in place for good. Each step takes one message from the dispatcher's queue
 * and acts on it: touched dice are rolled and broadcast, rule queries are answered to the asking
 * player, and rule toggles are applied to the shared rule array before it is broadcast.
 */
package fr.cybenor.bizkit.game.server.state;

import android.util.Log;

import fr.cybenor.bizkit.game.message.NewDiceValue;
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
import java.util.Random;

public class PlayState extends State
{
    private boolean         mEnd = false;
    private StandarRule[]   mRules = null;
    private String          mMainPlayer = null;
    private Random          mRandom = null;

    /**
     * The rules array is kept by reference, so it is the one ChooseRule edited.
     */
    public PlayState(Dispatcher dispatcher, StandarRule[] rules)
    {
        super(dispatcher);
        this.mRules = rules;
        this.mMainPlayer = "";
        this.mRandom = new Random();
    }

    @Override
    protected State playAndReturnNextState()
    {
        // Messages are polled in arrival order; the dispatcher's play() waits for a queued message
        // before calling this step.
        Message message = getNextMessage();

        Log.d("PlayState", message.getName());

        if (message.getName().compareTo(("DiceWasTouched")) == 0)
        {
            diceWasTouched();
        }
        else if (message.getName().compareTo(("WhatAreTheRules")) == 0)
        {
            message.getPlayer().sendMessage(new RulesMessage(this.mRules));
        }
        else if (message.getName().equals("RuleChanged"))
        {
            RuleChanged rc = (RuleChanged)message;

            this.mRules[rc.getId().ordinal()].setActivated(rc.getStatus());
            Log.e("Choose State", "Rule status " + mRules[rc.getId().ordinal()].isActivated());

            sendBroadcastMessage(new RulesMessage(this.mRules));

        }
        else
            Log.e("State ChooseRule", "Message unrognized " + message.getName());

        // No message ends this state, so the game never returns to rule choosing from here.
        return this;
    }

    @Override
    protected Player acceptPlayer(String name, InputStream inS, OutputStream outS)
    {
        Log.e("New Player", "new player " + name + " is asking to connect");

        BizkitPlayer p = new BizkitPlayer(outS, inS);

        Log.e("New Player", "2");

        return p;
    }

    private void diceWasTouched()
    {
        Log.d("Serveur", "les des on été touché");
        // nextInt(6) gives 0 to 5, so each die is 1 to 6; draws of 5 and 0 send 6 and 1, which fit
        // in a byte.
        int left = mRandom.nextInt(6) + 1;
        int right = mRandom.nextInt(6) + 1;
        sendBroadcastMessage(new NewDiceValue((byte)left, (byte)right));
    }
}
