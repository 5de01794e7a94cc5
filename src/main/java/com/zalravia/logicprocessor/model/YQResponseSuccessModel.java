/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zalravia.logicprocessor.model;

public class YQResponseSuccessModel {
}
