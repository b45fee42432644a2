/*
 * An empty subclass whose state and behaviour all come from PopModel.
 */
package com.evrotec.schooltrainorder.base;

import com.evrotec.schooltrainorder.util.PopModel;

public class Coach extends PopModel {
}
