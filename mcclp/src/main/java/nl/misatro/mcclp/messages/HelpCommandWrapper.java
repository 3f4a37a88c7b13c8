/*
 * Pairs a command object with the full name it is typed under. The constructor stores both values
 * as given, without checks, and the two getters read them back.
 */
package nl.misatro.mcclp.messages;

import nl.misatro.mcclp.commands.interfaces.BaseCommand;

public class HelpCommandWrapper {

    private String fullCommandName;
    private BaseCommand baseCommand;

    public HelpCommandWrapper(String fullCommandName, BaseCommand baseCommand) {
        this.baseCommand = baseCommand;
        this.fullCommandName = fullCommandName;
    }

    public String getFullCommandName() {
        return fullCommandName;
    }

    public BaseCommand getBaseCommand() {
        return baseCommand;
    }
}
