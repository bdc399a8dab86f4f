/*
 * Holds a topic marker rule, defaulting to "#", and its text, plus public start and end offsets
 * that have no accessors; toString labels the two strings objectRule and objectText.
 */
package com.calderio.newsfeedcomponent.widget.topic;

public class TopicBean {
    //对象规则
    private String topicRule = "#";
    //对象Text
    private String topicText;
    /**
     * There is no setter or check for these; any caller may assign them.
     */
    public int start;
    public int end;

    public String getTopicRule() {
        return topicRule;
    }

    public String getTopicText() {
        return topicText;
    }

    public void setTopicRule(String objectRule) {
        this.topicRule = objectRule;
    }

    public void setTopicText(String objectText) {
        this.topicText = objectText;
    }

    @Override
    public String toString() {
        return "TopicBean{" +
                "objectRule='" + topicRule + '\'' +
                ", objectText='" + topicText + '\'' +
                '}';
    }
}
