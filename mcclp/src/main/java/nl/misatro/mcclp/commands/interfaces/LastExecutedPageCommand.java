/*
 * Pairs a PageableCommand with the Parameters it was executed with; both fields are set once in
 * the constructor and only read afterwards.
 */
package nl.misatro.mcclp.commands.interfaces;

import nl.misatro.mcclp.commands.parameters.Parameters;

public class LastExecutedPageCommand {

	private PageableCommand pageableCommand;
	private Parameters parameters;

	public LastExecutedPageCommand(PageableCommand pageableCommand, Parameters parameters) {
		this.pageableCommand = pageableCommand;
		this.parameters = parameters;
	}

	public PageableCommand getPageableCommand() {
		return pageableCommand;
	}

	public Parameters getParameters() {
		return parameters;
	}

}
