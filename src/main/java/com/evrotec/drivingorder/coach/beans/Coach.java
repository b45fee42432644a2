package com.evrotec.drivingorder.coach.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The coach part of a login reply. No member of it is read, so every key is skipped and any
 * coach_info object reads into an empty instance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coach {
}
