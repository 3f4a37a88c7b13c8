package nl.misatro.mcclp.settings;

/**
 * The permission nodes the commands ask for; plugin.yml declares both.
 */
public enum CommandPermission {
	USER("mcclp.user"),
	ADMIN("mcclp.admin");

	private String name;

	private CommandPermission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
