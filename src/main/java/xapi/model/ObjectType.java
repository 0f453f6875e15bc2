/*
 * Lists the kinds of activity object, each with a camel-case id string. newContentActivity uses
 * that id as the activity's English name.
 */
package xapi.model;

public enum ObjectType {
    APPLICATION("application"),
    ASSESSMENT("assessment"),
    AUDIO("audio"),
    BOOK("book"),
    CONCEPT("concept"),
    EXPLANATION("explanation"),
    HINT("hint"),
    LEARNING_CONTENT("learningContent"),
    LEARNING_REPORT("learningReport"),
    LEARNING_UNIT("learningUnit"),
    MEMBER("member"),
    PRINTED_BOOK("printedBook"),
    QUESTION("question"),
    SCREEN("screen"),
    SERVICE_UNIT("serviceUnit"),
    VIDEO("video"),
    VIEW_PORT("viewPort");

    private final String id;

    /**
     * A null argument throws NullPointerException when the field is read.
     */
    public static String getId(ObjectType objectType) {
        return objectType.id;
    }

    ObjectType(String id) {
        this.id = id;
    }
}
