// Stand-in for the server's ProblemReporter: only the discarding reporter this project uses.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {};
}
