/*
 * Runs each chat program's main through the answers helper, which swaps System.in and System.out,
 * feeds the given lines plus a closing "bye", and collects what the bot printed. Each test
 * compares the replies, one per typed line and in order, with the expected texts. Several tests
 * feed lines whose answers depend on earlier ones, such as a remembered name, the last answer or a
 * topic that was set.
 */
package test.de.dravelor.programab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * Runs each program's main with typed lines, ending with "bye", and checks the bot's answers.
 */
public class MainMyBotTest {
	private static final String NO_ANSWER = "I have no answer for that.";

	private static List<String> answers(Consumer<String[]> main, String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The trailing "bye" ends the conversation, and the "Goodbye!" check below expects its
		// reply.
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\nbye\n").getBytes(StandardCharsets.UTF_8)));
		// Autoflush and UTF-8 make every printed line reach the buffer and decode with the same
		// charset below.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			main.accept(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		List<String> answers = new ArrayList<>();
		// \R splits at any line break. Only lines with the six-character prefix "Bot:  " count as
		// answers, and substring(6) strips that prefix, so "Bot:  Goodbye!" becomes "Goodbye!".
		for (String line : printed.toString(StandardCharsets.UTF_8).split("\\R")) {
			if (line.startsWith("Bot:  ")) {
				answers.add(line.substring(6));
			}
		}
		// Removing the last answer and skipping the first bot line leaves one reply per typed
		// line, so three lines give a list of three.
		assertEquals("Goodbye!", answers.remove(answers.size() - 1));
		return answers.subList(1, answers.size());
	}

	@Test
	public void basicTagsAnswerTheirPatterns() {
		assertEquals(Arrays.asList("Hello! How are you?", "My name is MyBot01.", NO_ANSWER),
				answers(MainMyBot01_BasicTags::main, "Hello!", "what is your NAME?", "How old are you?"));
	}

	@Test
	public void reductionsReachOneCategory() {
		String aiml = "AIML is a markup language for chat bots.";
		assertEquals(Arrays.asList(aiml, aiml), answers(MainMyBot02_SymbolicReduction::main,
				"Do you know what AIML is?", "Tell me about AIML."));
		assertEquals(Arrays.asList("Hello to you too!", "Hello to you too!"),
				answers(MainMyBot04_SynonymsResolution::main, "Howdy!", "Good morning"));
	}

	@Test
	public void partsAreAnsweredAndJoined() {
		assertEquals(Arrays.asList("Hi there! I am fine.", "Hi there! I am fine."),
				answers(MainMyBot03_DivideAndConquer::main, "Hi, how are you?", "Hi. How are you?"));
	}

	@Test
	public void keywordIsFoundAnywhere() {
		String family = "Tell me more about your family.";
		assertEquals(Arrays.asList(family, family, family, family), answers(MainMyBot05_KeywordsDetection::main,
				"Mother", "I love my mother very much", "my mother", "Mother knows best"));
	}

	@Test
	public void randomPicksOneItem() {
		String answer = answers(MainMyBot06_Random::main, "Hi").get(0);
		// The answer doubles as the failure message, so an unexpected pick is shown.
		assertTrue(answer, Arrays.asList("Hello!", "Hi there!", "Good to see you!").contains(answer));
	}

	@Test
	public void predicatesAreSetAndGot() {
		assertEquals(Arrays.asList("Nice to meet you, Ann.", "Your name is Ann."),
				answers(MainMyBot07_SetGetTags::main, "My name is Ann.", "What is my name?"));
		assertEquals(Arrays.asList("What a nice name.", "Your dog is called Rex."),
				answers(MainMyBot10_ThinkTag::main, "My dog is called Rex", "What is my dog called?"));
	}

	@Test
	public void thatDependsOnTheLastAnswer() {
		// The same "yes" gets a different reply right after the bot asked about coffee. Once that
		// question is no longer the last answer, it gets the generic reply again.
		assertEquals(Arrays.asList("Yes to what?", "Do you like coffee?", "Me too, I drink it every morning.", "Yes to what?"),
				answers(MainMyBot08_ThatTag::main, "yes", "Ask me", "Yes!", "yes"));
	}

	@Test
	public void topicCategoriesMatchOnceTheTopicIsSet() {
		assertEquals(Arrays.asList(NO_ANSWER, "OK, let us talk about movies.", "My favourite movie is Metropolis."),
				answers(MainMyBot09_TopicTag::main, "What is your favourite?", "Let us talk about movies", "What is your favourite?"));
	}

	@Test
	public void conditionChoosesByPredicate() {
		assertEquals(Arrays.asList("I do not know how you feel.", "I am always fine.", "Noted.", "Cheer up!",
				"Noted.", "You feel happy!", "Yes, like you. I am always fine."),
				answers(MainMyBot11_ConditionTag::main, "How do I feel?", "Are you happy?", "I am sad",
						"How do I feel?", "I am happy", "How do I feel?", "Are you happy?"));
	}
}
