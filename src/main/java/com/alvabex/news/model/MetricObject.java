package com.alvabex.news.model;

/**
 * One ranked entry (a channel, member, topic...) of a metrics list: what it is (id and community
 * type id, which says which kind of label it is), how it is shown (name, imageUrl), how many posts
 * it has (count) and the reactions it drew (sentiment, may be absent).
 */
public class MetricObject {
    private String id;
    private String name;
    private String imageUrl;
    private String communityTypeId;
    private String count;
    private Sentiment sentiment;

    public String getCommunityTypeId() {
        return communityTypeId;
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public Sentiment getSentiment() {
        return sentiment;
    }

    /**
     * Counts of positive and negative reactions.
     */
    public static class Sentiment {
        private int positive;
        private int negative;

        public int getNegative() {
            return negative;
        }

        public int getPositive() {
            return positive;
        }
    }
}
