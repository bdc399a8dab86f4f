/*
 * Holds a response whose data object carries a code challenge, its method, a state value and a
 * nonce. The toString methods print the nested object inside the outer one.
 */
package com.calderio.componentservice.entity;

public class PkceResponse {
    public PkceData data;

    public static class PkceData {
        public String code_challenge;
        public String code_challenge_method;
        public String state;
        public String nonce;

        @Override
        public String toString() {
            return "PkceData{" +
                    "code_challenge='" + code_challenge + '\'' +
                    ", code_challenge_method='" + code_challenge_method + '\'' +
                    ", state='" + state + '\'' +
                    ", nonce='" + nonce + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // If data was never set it prints as null, because string concatenation renders a null
        // reference that way.
        return "PkceResponse{" +
                "data=" + data +
                '}';
    }
}
