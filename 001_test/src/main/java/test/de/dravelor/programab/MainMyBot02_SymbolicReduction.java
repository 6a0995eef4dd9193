/*
 * Runs a console chat with bot mybot02: each line from standard input is echoed, answered through
 * one shared Chat session and printed, until the exit word is typed.
 */
package test.de.dravelor.programab;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.alicebot.ab.Bot;
import org.alicebot.ab.Chat;

public class MainMyBot02_SymbolicReduction
{
	public static void main(String[] args)
	{
		String botname  = "mybot02";
		// Relative to the working directory, so the program must be started from the folder that
		// holds resources/ab.
		String path     = System.getProperty("user.dir") + "/resources/ab";
		String exitCmd  = "bye";
		
        Bot bot = new Bot(botname, path);
        Chat chatSession = new Chat(bot);
        String input = null;
        
        System.out.println("--- THIS IS " + botname.toUpperCase() + " EXAMPLE (Test Case: Symbolic Reduction) ---");
        System.out.println("Bot:  Ask me something :-) (..or type '" + exitCmd + "' to end this conversation)");
        
        List<String> inputHistory = new ArrayList<>();
        Scanner sn = new Scanner(System.in); 
            
		// Do-while, so the exit word is itself answered before the loop stops; the match is exact
		// and case-sensitive, so "Bye" keeps the session going.
		do
        { 
			input = sn.nextLine();
			
			System.out.println("User: " + input); 
			
            String response = chatSession.multisentenceRespond(input); 
            
            System.out.println("Bot:  " + response); 
            
            inputHistory.add(input);
        } 
        while (input == null || !input.equals(exitCmd)); 
		
		sn.close();            	
        System.out.println("-- Bot session end. --");
    } 
}
