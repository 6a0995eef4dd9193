package org.alicebot.ab;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the AIML interpreter library, which no registry serves here: a bot that loads the
 * categories of every *.aiml file in path/bots/name/aiml/ and finds the template for an input.
 * Its match path is: input words, THAT marker, last answer's words, TOPIC marker, topic's words.
 */
public class Bot {
	static final String THAT = "<THAT>";
	static final String TOPIC = "<TOPIC>";

	/** A node of the pattern tree: the next word or wildcard, and the template where a path ends. */
	private static class Node {
		Map<String, Node> next = new HashMap<>();
		Element template;
	}

	private final Node root = new Node();

	public Bot(String name, String path) {
		File dir = new File(path, "bots/" + name + "/aiml");
		File[] files = dir.listFiles((d, file) -> file.endsWith(".aiml"));
		if (files == null) {
			throw new IllegalArgumentException("No bot found in " + dir);
		}
		Arrays.sort(files);
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			for (File file : files) {
				NodeList categories = builder.parse(file).getElementsByTagName("category");
				for (int i = 0; i < categories.getLength(); i++) {
					Element category = (Element) categories.item(i);
					Element parent = (Element) category.getParentNode();
					String topic = parent.getTagName().equals("topic") ? parent.getAttribute("name") : "*";
					String pattern = text(category, "pattern", "*") + " " + THAT + " " + text(category, "that", "*")
							+ " " + TOPIC + " " + topic;
					Node node = root;
					for (String word : pattern.trim().toUpperCase().split("\\s+")) {
						node = node.next.computeIfAbsent(word, w -> new Node());
					}
					node.template = (Element) category.getElementsByTagName("template").item(0);
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot load the AIML files of " + dir, ex);
		}
	}

	private static String text(Element category, String tag, String absent) {
		NodeList found = category.getElementsByTagName(tag);
		return found.getLength() == 0 ? absent : found.item(0).getTextContent();
	}

	/**
	 * Returns the template matching the path's words, or null; each wildcard's words go to stars.
	 * _ wins over an exact word and an exact word over *; each wildcard takes one or more words.
	 */
	Element match(List<String> path, List<String> stars) {
		return match(root, path, 0, stars);
	}

	private Element match(Node node, List<String> path, int at, List<String> stars) {
		if (at == path.size()) {
			return node.template;
		}
		String word = path.get(at);
		// Only _ and * are tried in this stub. The library also matches the AIML 2.0 zero-or-more
		// wildcards ^ and #, which never match here.
		for (String key : new String[] { "_", word.toUpperCase(), "*" }) {
			Node child = node.next.get(key);
			if (child == null) {
				continue;
			}
			if (!key.equals("_") && !key.equals("*")) {
				Element template = match(child, path, at + 1, stars);
				if (template != null) {
					return template;
				}
				continue;
			}
			for (int end = at + 1; end <= path.size() && !path.get(end - 1).startsWith("<"); end++) {
				stars.add(String.join(" ", path.subList(at, end)));
				Element template = match(child, path, end, stars);
				if (template != null) {
					return template;
				}
				stars.remove(stars.size() - 1);
			}
		}
		return null;
	}

	static List<String> words(String text) {
		List<String> words = new ArrayList<>();
		for (String word : text.replaceAll("[^\\p{L}\\p{N}\\s]", "").trim().split("\\s+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		return words;
	}
}
