package unnamed;

/** Attributes of a survey project. */
public enum SurveyKey implements AttributeKey {
    DATE_SURVEY
}
