/*
 * Holds the settings for one field block type, set once in the constructor and only read through
 * getters; Configuration keys each instance by its identifier.
 */
package nl.misatro.mcclp.config;

public class FieldSettings {
    private String identifier;
    /**
     * The largest radius sets Configuration's cutOffDistance: radius 10 with safety border 0 gives
     * 20, and sqrt(20²·2)+1 ≈ 29.28 truncates to 29.
     */
    private int radius;
    private int maxAmountOfFields;
    private String fieldName;
    private double price;

    public FieldSettings(String identifier, int radius, int maxAmountOfFields, String fieldName, double price) {
        this.identifier = identifier;
        this.radius = radius;
        this.maxAmountOfFields = maxAmountOfFields;
        this.fieldName = fieldName;
        this.price = price;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getRadius() {
        return radius;
    }

    public int getMaxAmountOfFields() {
        return maxAmountOfFields;
    }

    public double getPrice() {
        return price;
    }
}
