/*
 * Groups the user's review scores and attendance figures, each in its own nested object that may
 * be null if missing.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The user's job ratings and attendance rates.
 */
public class TurnUpRateRepose implements Serializable {
    public ReviewBean review;
    public TurnUpRateBean turnUpRate;

    public static class ReviewBean implements Serializable {
        /**
         * All review scores are floats and can be used in arithmetic directly.
         */
        public float average;
        public float attitudeRate;
        public float groomingRate;
        public float experienceRate;
        public float performanceRate;
    }

    public static class TurnUpRateBean implements Serializable {
        /**
         * turnUpRate is a float, while the cancel and no-show rates arrive as text and need
         * parsing.
         */
        public float turnUpRate;
        public String cancelRate;
        public String noShowRate;
    }
}
