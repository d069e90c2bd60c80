package com.drabenix.exb.services;

/**
 * Stand-in for the ESB web service's list of decisions.
 */
public class UserDecisions {

	private UserDecision[] userDecision;

	public UserDecision[] getUserDecision() {
		return userDecision;
	}

	public void setUserDecision(UserDecision[] userDecision) {
		this.userDecision = userDecision;
	}
}
