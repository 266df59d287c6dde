package midelix.android.com.midelix.network.app.bean;

/**
 * An answer of the questionnaire; only used as a list element type.
 */
public class QuestionnaireAnswerBean {
}
