package nl.misatro.mcclp.exceptions;

/**
 * Thrown when a parameter is given an object of an unexpected type.
 */
public class InvalidTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare it. The message reads "Parameter " + name + " " +
	 * class name, e.g. "Parameter value java.lang.String".
	 */
	public InvalidTypeException(String parameter, Class<?> type) {
		super("Parameter " + parameter + " " + type.getName());
	}

}
