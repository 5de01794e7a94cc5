package app.util;

/**
 * Holds a shared string constant for the material practice type.
 */
public class MaterialPracticeConstants {

    public static final String MATERIAL_PRACTICE_TYPE = "MATERIAL_PRACTICE";
}
