package nl.misatro.mcclp.enums;

/**
 * The database systems the 'dbms-type' setting can name.
 */
public enum DBMSType {
	MYSQL,
	UNRECOGNISED;

	/**
	 * "mysql" in any case gives MYSQL; anything else UNRECOGNISED.
	 */
	public static DBMSType getType(String type) {
		if ("mysql".equalsIgnoreCase(type)) {
			return MYSQL;
		}
		return UNRECOGNISED;
	}
}
