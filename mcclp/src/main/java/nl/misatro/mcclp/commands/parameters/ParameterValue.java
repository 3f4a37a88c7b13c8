/*
 * A parsed holder for one argument, typed by T. newInstance maps each ParameterType to its
 * implementation and returns null only when no case matches.
 */
package nl.misatro.mcclp.commands.parameters;

import java.util.regex.Pattern;

public abstract class ParameterValue<T> {

	abstract public ParameterType getType();

	abstract public void addValue(String value);

	abstract public T getValues();

	abstract public boolean isOptionalUsed();

	abstract public boolean matches(Pattern pattern);

	/**
	 * A bound of -1 means no limit.
	 */
	abstract public boolean hasCorrectSize(int minimalLength, int maximalLength);

	static public ParameterValue<?> newInstance(ParameterType parameterType) {
		switch (parameterType) {
		case Integer:
			return new IntegerParameterValue();
		case String:
			return new StringParameterValue();
		case List:
			return new ListParameterValue();
		}
		return null;
	}

}
