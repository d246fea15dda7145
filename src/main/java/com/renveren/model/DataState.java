/*
 * Holds one state's id and display name as two plain strings, with a getter and setter for each
 * and no checks.
 */
package com.renveren.model;

/**
 * A state as listed by get_state.php.
 */
public class DataState {
    private String stateId;
    private String stateName;

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
