/*
 * Names each image of the client by its bundle path as constants of an interface, so every field
 * is implicitly public static final and shared by all users; ImageHelper turns them into
 * descriptors and images.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * The images of the client.
 */
public interface ImageConstants {

	ExamImageDescriptor LOCK_OVR = new ExamImageDescriptor("icons/ovr/lock_ovr.png");

	/**
	 * The seven test case state overlays follow the order of the TestCaseState enum.
	 */
	ExamImageDescriptor TESTCASESTATE_NOT_YET_SPECIFIED = new ExamImageDescriptor("icons/ovr/not_yet_specified_ovr.png");

	ExamImageDescriptor TESTCASESTATE_SPECIFIED = new ExamImageDescriptor("icons/ovr/specified_ovr.png");

	ExamImageDescriptor TESTCASESTATE_REVIEWED = new ExamImageDescriptor("icons/ovr/reviewed_ovr.png");

	ExamImageDescriptor TESTCASESTATE_NOT_YET_IMPLEMENTED = new ExamImageDescriptor("icons/ovr/not_yet_implemented_ovr.png");

	ExamImageDescriptor TESTCASESTATE_IMPLEMENTED = new ExamImageDescriptor("icons/ovr/implemented_ovr.png");

	ExamImageDescriptor TESTCASESTATE_PRODUCTIVE = new ExamImageDescriptor("icons/ovr/productive_ovr.png");

	ExamImageDescriptor TESTCASESTATE_INVALID = new ExamImageDescriptor("icons/ovr/invalid_ovr.png");
}
