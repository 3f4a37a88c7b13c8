/*
 * Argument kinds, each carrying the label shown as its type in the parameter help table.
 */
package nl.misatro.mcclp.commands.parameters;

public enum ParameterType {

	Integer("Number"), String("One word"), List("One or multiple words");

	private String userFriendlyName;

	private ParameterType(String userFriendlyName) {
		this.userFriendlyName = userFriendlyName;
	}

	public String getUserFriendlyName() {
		return userFriendlyName;
	}
}
