/*
 * Course-details view model; adds nothing to the base view model it extends.
 */
package com.zalravia.activity.course;

import com.zalravia.coursedetails.viewmodel.YQBaseCourseDetailsViewModel;

public class YQCourseDetailsViewModel extends YQBaseCourseDetailsViewModel {
}
