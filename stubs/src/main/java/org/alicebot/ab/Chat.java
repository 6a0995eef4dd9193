/*
 * Keeps one conversation's predicates and last answer sentence. It matches each input sentence,
 * together with that answer and the topic, against the Bot's pattern tree and evaluates the
 * template it finds.
 */
package org.alicebot.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the AIML interpreter library, which no registry serves here: one conversation with
 * a bot, holding its predicates and the bot's last answer, and evaluating the matched templates.
 */
public class Chat {
	private static final String NO_ANSWER = "I have no answer for that.";
	private static final String UNKNOWN = "unknown";

	private final Bot bot;
	private final Map<String, String> predicates = new HashMap<>();
	private final Random random = new Random();
	private String that = UNKNOWN;

	public Chat(Bot bot) {
		this.bot = bot;
	}

	/**
	 * Answers each sentence of the input, split at '.', '!' and '?', and joins the answers.
	 */
	public String multisentenceRespond(String input) {
		StringBuilder answers = new StringBuilder();
		for (String sentence : input.split("[.!?]")) {
			if (!Bot.words(sentence).isEmpty()) {
				String answer = respond(sentence);
				that = UNKNOWN;
				for (String answerSentence : answer.split("[.!?]")) {
					if (!Bot.words(answerSentence).isEmpty()) {
						that = answerSentence;
					}
				}
				answers.append(answers.length() == 0 ? "" : " ").append(answer);
			}
		}
		return answers.toString();
	}

	private String respond(String sentence) {
		List<String> path = Bot.words(sentence);
		path.add(Bot.THAT);
		path.addAll(Bot.words(that));
		path.add(Bot.TOPIC);
		path.addAll(Bot.words(get("topic")));
		List<String> stars = new ArrayList<>();
		Element template = bot.match(path, stars);
		return template == null ? NO_ANSWER : evaluate(template, stars).trim().replaceAll("\\s+", " ");
	}

	private String get(String name) {
		return predicates.getOrDefault(name, UNKNOWN);
	}

	private String evaluate(Element element, List<String> stars) {
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				text.append(evaluateTag((Element) child, stars));
			}
		}
		return text.toString();
	}

	private String evaluateTag(Element tag, List<String> stars) {
		String name = tag.getAttribute("name");
		switch (tag.getTagName()) {
		case "star":
			int index = tag.hasAttribute("index") ? Integer.parseInt(tag.getAttribute("index")) : 1;
			return index <= stars.size() ? stars.get(index - 1) : "";
		case "srai":
			return respond(evaluate(tag, stars));
		case "random":
			List<Element> items = items(tag);
			return evaluate(items.get(random.nextInt(items.size())), stars);
		case "set":
			String value = evaluate(tag, stars).trim();
			predicates.put(name, value);
			return value;
		case "get":
			return get(name);
		case "think":
			evaluate(tag, stars);
			return "";
		case "condition":
			if (tag.hasAttribute("value")) {
				return get(name).equalsIgnoreCase(tag.getAttribute("value")) ? evaluate(tag, stars) : "";
			}
			for (Element item : items(tag)) {
				if (!item.hasAttribute("value") || get(name).equalsIgnoreCase(item.getAttribute("value"))) {
					return evaluate(item, stars);
				}
			}
			return "";
		// Any other tag yields only its children's text in this stub, unlike the library's Chat,
		// which interprets tags such as bot or sr.
		default:
			return evaluate(tag, stars);
		}
	}

	private static List<Element> items(Element tag) {
		List<Element> items = new ArrayList<>();
		NodeList children = tag.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && ((Element) children.item(i)).getTagName().equals("li")) {
				items.add((Element) children.item(i));
			}
		}
		return items;
	}
}
