/*
 * Starts the engine in rule choosing; Dispatcher's constructor replaces the null dispatcher.
 */
package fr.cybenor.bizkit.game.server;

import fr.cybenor.bizkit.game.server.state.ChooseRule;
import fr.cybenor.stateengine.core.Dispatcher;

public class BizkitDispatcher extends Dispatcher
{
    public BizkitDispatcher()
    {
        super(new ChooseRule(null));
    }
}
