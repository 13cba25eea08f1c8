package de.vw.exam.client.common.browser.internal;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.util.Objects;

/**
 * New changes for the browser view
 */
public class UpdateTask {

    private final Object container;

    private final Action action;

    private final Object element;

    /**
     * New element fires the update task combination
     * 
     * @param container the container or context
     * @param element the target element
     * @param action what should happen
     */
    public UpdateTask(Object container, Object element, Action action) {
        this.container = convertRootPackageToProject(container);
        this.element = element;
        this.action = action;
    }

    /**
     * @return the context
     */
    public Object getContainer() {
        return container;
    }

    /**
     * @return the target element
     */
    public Object getElement() {
        return element;
    }

    /**
     * @return what should happen
     */
    public Action getAction() {
        return action;
    }

    /**
     * Maps the server's root package to the default EXAM project, so updates aimed at the root
     * reach the project node; every other container passes through unchanged.
     */
    private static Object convertRootPackageToProject(Object container) {
        Object ret = container;
        if (container instanceof ModelElementTO) {
            try {
                // Check if there is a root package
                PackageBrowserTO rootPkg = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
                // With no root package there is nothing to match against, so the container is
                // kept.
                if (rootPkg == null) {
                    return container;
                }

                if (((ModelElementTO) container).getType() != ElementKind.PACKAGE) {
                    return container;
                }

                // Check if this is the root package
                if (!Objects.equals(((ModelElementTO) container).getId(), rootPkg.getId())) {
                    return container;
                }

                // Set the project root, it can be null and it has to return
                // null
                ret = ProjectHelperExam.getDefaultEXAMProject();
            } catch (Exception e) {
                // Any failure while asking the server leaves the container as it was instead of
                // breaking the update.
                return container;
            }
        }

        return ret;
    }

}
