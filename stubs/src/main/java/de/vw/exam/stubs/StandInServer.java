// STAND-IN: replaces the model server and its sign-in, which cannot be had here (see README.md).
package de.vw.exam.stubs;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ModelerService;
import de.vw.exam.client.rpc.api.VersioningService;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.NameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.LibraryBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.TestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.TestLogicBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.ModifiedElementsEntryTO;
import de.vw.exam.shared.ws1.vcontrol.ModifiedElementsMapTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * STAND-IN for the model server, which can't be had here: the model lives in memory, read from a
 * data file (exam.model); the tree queries, moves, the search of unversioned elements and the
 * modified and added ids per model domain work on it. It answers as if always connected.
 */
public class StandInServer implements ExamServer, ModelerService, VersioningService {

	private static class Node {
		ElementKind kind;
		String id;
		String parentId;
		String name;
		List<String> flags;
		TestCaseState state;
	}

	private final String projectName;

	/** The elements in the order of the data file, the root package first. */
	private final Map<String, Node> nodes = new LinkedHashMap<>();

	private final Node root;

	public StandInServer(InputStream data) throws IOException {
		String project = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.trim().split("\\s+", 5);
			if (fields[0].equals("project")) {
				project = fields[1];
				continue;
			}
			Node node = new Node();
			node.kind = ElementKind.valueOf(fields[0]);
			node.id = fields[1];
			node.parentId = fields[2].equals("-") ? null : fields[2];
			node.flags = fields[3].equals("-") ? List.of() : Arrays.asList(fields[3].split(","));
			node.state = node.flags.stream().filter(f -> f.equals(f.toUpperCase(Locale.ROOT)))
					.map(TestCaseState::valueOf).findFirst().orElse(null);
			node.name = fields[4];
			nodes.put(node.id, node);
		}
		projectName = project;
		root = nodes.values().iterator().next();
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public String getProjectName() {
		return projectName;
	}

	@Override
	public ModelerService modeler() {
		return this;
	}

	@Override
	public VersioningService versioning() {
		return this;
	}

	@Override
	public synchronized PackageBrowserTO getRootPackage() {
		return (PackageBrowserTO) toTO(root);
	}

	@Override
	public synchronized List<BrowserElementTO> getChildren(String id) throws ExamException {
		String parentId = node(id).id;
		return nodes.values().stream().filter(n -> parentId.equals(n.parentId)).map(this::toTO)
				.collect(Collectors.toList());
	}

	@Override
	public synchronized BrowserElementTO getParent(String id) throws ExamException {
		Node node = node(id);
		return node.parentId == null ? null : toTO(nodes.get(node.parentId));
	}

	/**
	 * Moves writable elements below a package that is not one of them or below them, and marks
	 * them modified.
	 */
	@Override
	public synchronized void moveElements(List<ModelElementTO> elements, ModelElementTO newParent)
			throws ExamException {
		Node target = node(newParent.getId());
		if (target.kind != ElementKind.PACKAGE) {
			throw new ExamException(target.name + " is not a package");
		}
		List<Node> moved = new ArrayList<>();
		for (ModelElementTO element : elements) {
			Node node = node(element.getId());
			if (node.flags.contains("readonly")) {
				throw new ExamException(node.name + " is read-only");
			}
			for (Node n = target; n != null; n = n.parentId == null ? null : nodes.get(n.parentId)) {
				if (n == node) {
					throw new ExamException(node.name + " cannot be moved below itself");
				}
			}
			moved.add(node);
		}
		for (Node node : moved) {
			node.parentId = target.id;
			if (!node.flags.contains("modified")) {
				node.flags = Stream.concat(node.flags.stream(), Stream.of("modified")).collect(Collectors.toList());
			}
		}
	}

	@Override
	public synchronized List<BrowserObjectTO> searchUnversioned(String text, Set<ElementKind> kinds) {
		String part = text.toLowerCase(Locale.ROOT);
		return nodes.values().stream()
				.filter(n -> n.flags.contains("unversioned") && kinds.contains(n.kind)
						&& n.name.toLowerCase(Locale.ROOT).contains(part))
				.map(this::toTO).collect(Collectors.toList());
	}

	/**
	 * One entry per asked domain, all domains for the root package's id; the packages holding a
	 * modified element count as modified.
	 */
	@Override
	public synchronized ModifiedElementsMapTO getModifiedElements(List<String> domainIds) {
		ModifiedElementsMapTO map = new ModifiedElementsMapTO();
		for (Node domain : nodes.values()) {
			if (root.id.equals(domain.parentId)
					&& (domainIds.contains(domain.id) || domainIds.contains(root.id))) {
				map.getDomains().add(new ModifiedElementsEntryTO(domain.id, modifiedInDomain(domain),
						idsInDomain(domain, "added")));
			}
		}
		return map;
	}

	/**
	 * @return the modified elements of the domain and the packages holding them, up to and
	 *         including the domain
	 */
	private List<String> modifiedInDomain(Node domain) {
		Set<String> ids = new LinkedHashSet<>();
		for (String id : idsInDomain(domain, "modified")) {
			for (Node n = nodes.get(id); n != root; n = nodes.get(n.parentId)) {
				ids.add(n.id);
			}
		}
		return new ArrayList<>(ids);
	}

	private List<String> idsInDomain(Node domain, String flag) {
		return nodes.values().stream().filter(n -> n.flags.contains(flag) && domain.id.equals(domainOf(n)))
				.map(n -> n.id).collect(Collectors.toList());
	}

	/**
	 * @return the id of the domain holding the node, empty for the root package
	 */
	private String domainOf(Node node) {
		Node n = node;
		while (n.parentId != null && !n.parentId.equals(root.id)) {
			n = nodes.get(n.parentId);
		}
		return n == root ? "" : n.id;
	}

	private Node node(String id) throws ExamException {
		Node node = nodes.get(id);
		if (node == null) {
			throw new ExamException("No element " + id);
		}
		return node;
	}

	private BrowserElementTO toTO(Node node) {
		BrowserElementTO to;
		switch (node.kind) {
		case PACKAGE:
			to = root.id.equals(node.parentId) ? new ModelDomainTO() : new PackageBrowserTO();
			break;
		case TEST_LOGIC:
			to = new TestLogicBrowserTO();
			break;
		case LIBRARY:
			to = new LibraryBrowserTO();
			break;
		case TEST_CASE:
			TestCaseBrowserTO testCase = new TestCaseBrowserTO();
			testCase.setTestCaseState(node.state);
			to = testCase;
			break;
		case LEGACY_TEST_CASE:
			LegacyTestCaseBrowserTO legacyTestCase = new LegacyTestCaseBrowserTO();
			legacyTestCase.setTestCaseState(node.state);
			to = legacyTestCase;
			break;
		default:
			to = new BrowserElementTO(node.kind);
		}
		to.setId(node.id);
		to.setName(new NameTO(node.name));
		to.setDomainId(domainOf(node));
		to.setWritable(!node.flags.contains("readonly"));
		to.setUuid(UUID.nameUUIDFromBytes(node.id.getBytes(StandardCharsets.UTF_8)).toString());
		return to;
	}
}
