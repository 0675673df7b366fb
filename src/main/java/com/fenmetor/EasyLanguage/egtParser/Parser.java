/*
 * Turns a text grammar into LALR(1) lexer and parse tables, then parses one source string a step
 * at a time. LoadTables reads the [Symbols], [Precedence] and [Rules] sections into Symbol and
 * Rule arrays and per-symbol regex patterns, then hands them to the inner TableBuilder, which
 * fills action and gotoTable. Open must follow loading and precede Parse; it resets the state and
 * token stacks that Parse shares with the scan position used by nextToken. Each Parse call returns
 * a ParseMessage, and after a Reduction or Accept the caller reads getCurrentReduction to build
 * its tree.
 */
package com.fenmetor.EasyLanguage.egtParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Table-driven LALR(1) parser. LoadTables reads the grammar (symbols with their lexical patterns,
 * operator precedence and rules; the format is described at the top of the grammar file) and
 * builds the lexer and the parse tables; Open sets the text, and each Parse call then does one
 * step: it reads a token, applies a rule, accepts the input or reports an error. One instance
 * parses one text at a time.
 */
public class Parser {

    /**
     * Accept code in action; the other codes are 0 for an error, target state + 1 for a shift and
     * -(rule + 1) for a reduce.
     */
    private static final int ACCEPT = Integer.MIN_VALUE;

    private Symbol[] symbols;
    private Rule[] rules;
    /**
     * Indexed by symbol table index; a null pattern means the lexer never produces that symbol
     * (end, error, unused, nonterminal, or noise given no pattern).
     */
    private Pattern[] patterns;
    private int[] priority;
    /**
     * Rows are states and columns are symbol indices; gotoTable holds target state + 1 for
     * nonterminals, with 0 where there is no transition.
     */
    private int[][] action;
    private int[][] gotoTable;
    /**
     * If the grammar lists several end symbols, the last one is used; it stays 0 when none is
     * listed.
     */
    private int eofIndex;

    private String source;
    /**
     * Offset in source where the lexer reads next.
     */
    private int position;
    /**
     * Parallel stacks: states holds the start state 0 below one entry per token, so it is always
     * one element deeper than tokens.
     */
    private final ArrayDeque<Integer> states = new ArrayDeque<Integer>();
    private final ArrayDeque<Token> tokens = new ArrayDeque<Token>();
    /**
     * Token read but not yet shifted; null means the next Parse step reads one.
     */
    private Token lookahead;
    private Reduction currentReduction;
    /**
     * When true, a rule whose body is one nonterminal passes its child's data up instead of
     * building a Reduction.
     */
    private boolean trimReductions = false;

    // ------------------------------------------------------------------ loading

    /**
     * Reads the grammar and builds the tables; the stream is read to its end and closed.
     */
    public void LoadTables(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("Grammar tables not found");
        }
        List<Symbol> syms = new ArrayList<Symbol>();
        List<String> pats = new ArrayList<String>();
        List<Integer> prios = new ArrayList<Integer>();
        Map<String, Integer> byName = new HashMap<String, Integer>();
        Map<Integer, int[]> precedence = new HashMap<Integer, int[]>();
        List<String[]> ruleLines = new ArrayList<String[]>();
        String section = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines starting with "!" are comments.
                if (line.isEmpty() || line.startsWith("!")) {
                    continue;
                }
                // A bracketed line switches the section; lines in any other section are ignored.
                if (line.startsWith("[")) {
                    section = line;
                    continue;
                }
                if (section.equals("[Symbols]")) {
                    // The fields are name, kind and the rest of the line; the limit of 3 lets a
                    // pattern contain spaces.
                    String[] f = line.split("\\s+", 3);
                    String pattern = f.length > 2 ? f[2].trim() : "";
                    int kind;
                    String pat = null;
                    // Breaks equal-length lexer matches: literal 2, regex and noise 1, name 0.
                    int prio = 1;
                    switch (f[1]) {
                        case "end": kind = Symbol.END; break;
                        case "error": kind = Symbol.ERROR; break;
                        case "noise": kind = Symbol.NOISE; pat = pattern.isEmpty() ? null : pattern; break;
                        case "literal": kind = Symbol.TERMINAL; pat = literalPattern(pattern); prio = 2; break;
                        case "regex": kind = Symbol.TERMINAL; pat = pattern; break;
                        case "name": kind = Symbol.TERMINAL; pat = pattern; prio = 0; break;
                        case "unused": kind = Symbol.TERMINAL; break;
                        case "nonterminal": kind = Symbol.NONTERMINAL; break;
                        default: throw new IOException("Unknown symbol kind: " + line);
                    }
                    // For a nonterminal the third field, not the first, is its name; each symbol's
                    // table index is its position in this section.
                    Symbol s = new Symbol(syms.size(), kind == Symbol.NONTERMINAL ? pattern : f[0], kind);
                    // Lookup ignores case, and a repeated name resolves to the later symbol.
                    byName.put((kind == Symbol.NONTERMINAL ? pattern : f[0]).toLowerCase(), syms.size());
                    syms.add(s);
                    pats.add(pat);
                    prios.add(prio);
                } else if (section.equals("[Precedence]")) {
                    String[] f = line.split("\\s+");
                    // The level is the line's order in the section, starting at 1, so later lines
                    // bind tighter; the second value is 0 for "left" and 1 for any other word,
                    // which setReduce treats as right association.
                    precedence.put(lookup(byName, f[1]), new int[] {precedence.size() + 1, f[0].equals("left") ? 0 : 1});
                } else if (section.equals("[Rules]")) {
                    // Limit -1 keeps an empty right side, so "a ::=" becomes an empty rule.
                    ruleLines.add(line.split("\\s*::=\\s*", -1));
                }
            }
        }
        symbols = syms.toArray(new Symbol[0]);
        patterns = new Pattern[symbols.length];
        priority = new int[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            if (pats.get(i) != null) {
                // Compiled case-insensitive, so keywords and names match in any case.
                patterns[i] = Pattern.compile(pats.get(i), Pattern.CASE_INSENSITIVE);
            }
            priority[i] = prios.get(i);
            if (symbols[i].getKind() == Symbol.END) {
                eofIndex = i;
            }
        }
        rules = new Rule[ruleLines.size()];
        for (int r = 0; r < rules.length; r++) {
            String[] parts = ruleLines.get(r);
            String body = parts.length > 1 ? parts[1].trim() : "";
            String[] names = body.isEmpty() ? new String[0] : body.split("\\s+");
            Symbol[] bodySymbols = new Symbol[names.length];
            for (int i = 0; i < names.length; i++) {
                bodySymbols[i] = symbols[lookup(byName, names[i])];
            }
            // Rule indices follow line order; the head of rule 0 becomes the start symbol in
            // TableBuilder.
            rules[r] = new Rule(r, symbols[lookup(byName, parts[0].trim())], bodySymbols);
        }
        // Must run after symbols and rules are set, because TableBuilder's field initializers read
        // their lengths.
        new TableBuilder(precedence).build();
    }

    private static int lookup(Map<String, Integer> byName, String name) throws IOException {
        Integer i = byName.get(name.toLowerCase());
        if (i == null) {
            throw new IOException("Unknown grammar symbol: " + name);
        }
        return i;
    }

    /**
     * The alternatives are tried longest first, so a word is never cut short by a shorter one.
     */
    private static String literalPattern(String words) {
        String[] w = words.split("\\s+");
        // The sort is stable, so for the words "< <= <>" the result is \Q<=\E|\Q<>\E|\Q<\E and
        // "<=" is never read as "<".
        Arrays.sort(w, (a, b) -> b.length() - a.length());
        StringBuilder sb = new StringBuilder();
        for (String s : w) {
            sb.append(sb.length() == 0 ? "" : "|").append(Pattern.quote(s));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ parsing

    public void Open(String text) {
        source = text;
        position = 0;
        states.clear();
        tokens.clear();
        // State 0 is the state of the augmented start item.
        states.push(0);
        lookahead = null;
        currentReduction = null;
    }

    public void setTrimReductions(boolean trim) {
        trimReductions = trim;
    }

    public Reduction getCurrentReduction() {
        return currentReduction;
    }

    /**
     * The tables are kept, so Open may be called again without reloading.
     */
    public void Close() {
        source = null;
        states.clear();
        tokens.clear();
        lookahead = null;
    }

    /**
     * Runs until the next event: a token read, a rule applied, the input accepted, or an error.
     * Shifting a token and trimmed single-symbol rules do not stop the run.
     */
    public ParseMessage Parse() {
        // Returned before LoadTables has built the tables, or before Open or after Close.
        if (action == null || source == null) {
            return ParseMessage.NotLoadedError;
        }
        while (true) {
            // Reading is a step of its own: a new token is reported as TokenRead before its action
            // is looked up. On LexicalError lookahead stays null and position has not moved, so
            // calling again repeats the error.
            if (lookahead == null) {
                lookahead = nextToken();
                return lookahead == null ? ParseMessage.LexicalError : ParseMessage.TokenRead;
            }
            int act = action[states.peek()][lookahead.getParent().TableIndex()];
            if (act == ACCEPT) {
                // The top token belongs to the start symbol, and its data is the root Reduction.
                currentReduction = (Reduction) tokens.peek().getData();
                return ParseMessage.Accept;
            } else if (act > 0) {
                // Shift codes hold target state + 1.
                states.push(act - 1);
                tokens.push(lookahead);
                lookahead = null;
            } else if (act < 0) {
                // Reduce codes hold -(rule index + 1).
                Rule rule = rules[-act - 1];
                Token[] body = new Token[rule.size()];
                // Popping yields the last body symbol first, so body is filled from the end to
                // keep source order; one state is popped per symbol, leaving the state in which
                // the rule began on top.
                for (int i = body.length - 1; i >= 0; i--) {
                    states.pop();
                    body[i] = tokens.pop();
                }
                Token head;
                // A trimmed head reuses its child's data and span, so chains such as Expr ::= Term
                // add no extra node to the tree.
                boolean trimmed = trimReductions && body.length == 1
                        && body[0].getParent().getKind() == Symbol.NONTERMINAL;
                if (trimmed) {
                    head = new Token(rule.getHead(), body[0].getData(), body[0].start, body[0].end);
                } else {
                    // An empty rule covers a zero-width span at the lookahead's start; lookahead
                    // is never null here because act was read through it.
                    int start = body.length == 0 ? lookahead.start : body[0].start;
                    int end = body.length == 0 ? lookahead.start : body[body.length - 1].end;
                    currentReduction = new Reduction(rule, body, source.substring(start, end));
                    head = new Token(rule.getHead(), currentReduction, start, end);
                }
                int next = gotoTable[states.peek()][rule.getHead().TableIndex()];
                // A zero goto means the tables have no transition that the parse reached.
                if (next == 0) {
                    return ParseMessage.InternalError;
                }
                states.push(next - 1);
                tokens.push(head);
                // Trimmed reductions keep looping, so the caller never sees them.
                if (!trimmed) {
                    return ParseMessage.Reduction;
                }
            } else {
                // A zero entry: the lookahead is not allowed in this state.
                return ParseMessage.SyntaxError;
            }
        }
    }

    /**
     * The longest match wins; on equal length the higher priority (literal, regex, name), then the
     * earlier symbol. Noise is skipped. Returns null when nothing matches.
     */
    private Token nextToken() {
        while (true) {
            if (position >= source.length()) {
                // At the end of input the end symbol comes back as an empty zero-width token,
                // again on every later call.
                return new Token(symbols[eofIndex], "", position, position);
            }
            int best = -1;
            int bestLength = 0;
            for (int i = 0; i < patterns.length; i++) {
                if (patterns[i] == null) {
                    continue;
                }
                Matcher m = patterns[i].matcher(source);
                // The region and lookingAt anchor each pattern at position without copying the
                // rest of the text.
                m.region(position, source.length());
                if (m.lookingAt()) {
                    int length = m.end() - position;
                    // The length > 0 test also keeps priority[best] from being read while best is
                    // still -1. For "iffy", a literal "if" matches 2 characters and a name pattern
                    // 4, so the name wins; for "if" both match 2 and the literal's priority 2
                    // beats the name's 0. On equal length and equal priority the strict comparison
                    // keeps the earlier symbol.
                    if (length > bestLength || (length == bestLength && length > 0 && priority[i] > priority[best])) {
                        best = i;
                        bestLength = length;
                    }
                }
            }
            // A match of length zero counts as no match, which keeps the lexer from looping
            // without moving.
            if (best < 0 || bestLength == 0) {
                return null;
            }
            int start = position;
            position += bestLength;
            // Noise has been consumed; the loop scans again from the new position.
            if (symbols[best].getKind() != Symbol.NOISE) {
                return new Token(symbols[best], source.substring(start, position), start, position);
            }
        }
    }

    // ------------------------------------------------------------------ table construction

    /**
     * Builds the LALR(1) tables: the LR(0) item sets, their lookaheads by spontaneous generation
     * and propagation, then the action and goto tables.
     */
    private final class TableBuilder {
        private final Map<Integer, int[]> precedence;
        private final int symbolCount = symbols.length;
        /**
         * One bit past the last symbol, so it never collides with a real lookahead.
         */
        private final int marker = symbols.length;         // stands for "lookahead to propagate"
        /**
         * The augmented rule takes index rules.length.
         */
        private final int ruleCount = rules.length + 1;     // the last rule is Start' ::= start
        private final int[][] body = new int[ruleCount][];
        private final int[] head = new int[ruleCount];
        /**
         * Item itemBase[r] + d is rule r with the dot before body position d; each rule has body
         * length + 1 items, so item + 1 moves the dot one step.
         */
        private final int[] itemBase = new int[ruleCount + 1];
        /**
         * Maps an item number back to its rule.
         */
        private int[] itemRule;
        /**
         * Rules grouped by their head nonterminal; the augmented rule is never listed, because its
         * head is -1.
         */
        private final List<List<Integer>> rulesOf = new ArrayList<List<Integer>>();
        private final boolean[] nullable = new boolean[symbols.length];
        private final BitSet[] first = new BitSet[symbols.length];
        /**
         * Kernels are sorted item arrays, one per state; gotos holds per state and symbol the
         * target state + 1.
         */
        private final List<int[]> kernels = new ArrayList<int[]>();
        private final List<int[]> gotos = new ArrayList<int[]>();

        TableBuilder(Map<Integer, int[]> precedence) {
            this.precedence = precedence;
        }

        void build() {
            for (int r = 0; r < rules.length; r++) {
                head[r] = rules[r].getHead().TableIndex();
                body[r] = new int[rules[r].size()];
                for (int i = 0; i < body[r].length; i++) {
                    body[r][i] = rules[r].get(i).TableIndex();
                }
            }
            int start = rules.length;
            head[start] = -1;
            // The augmented rule's body is the head of rule 0.
            body[start] = new int[] {head[0]};
            for (int r = 0; r < ruleCount; r++) {
                // For bodies of length 2 and 0 plus the augmented rule of length 1, itemBase
                // becomes 0, 3, 4, 6.
                itemBase[r + 1] = itemBase[r] + body[r].length + 1;
            }
            itemRule = new int[itemBase[ruleCount]];
            for (int r = 0; r < ruleCount; r++) {
                Arrays.fill(itemRule, itemBase[r], itemBase[r + 1], r);
            }
            for (int i = 0; i < symbolCount; i++) {
                rulesOf.add(new ArrayList<Integer>());
                first[i] = new BitSet();
                // Every symbol that is not a nonterminal, end and error included, is its own
                // FIRST.
                if (symbols[i].getKind() != Symbol.NONTERMINAL) {
                    first[i].set(i);
                }
            }
            for (int r = 0; r < rules.length; r++) {
                rulesOf.get(head[r]).add(r);
            }
            computeFirst();
            buildStates(start);
            BitSet[][] lookaheads = computeLookaheads(start);
            buildActions(start, lookaheads);
        }

        private boolean isNonterminal(int s) {
            return s >= 0 && s < symbolCount && symbols[s].getKind() == Symbol.NONTERMINAL;
        }

        /**
         * Repeats over all rules until neither FIRST nor nullable grows: a head collects FIRST of
         * each body symbol up to and including the first that cannot be empty, and becomes
         * nullable when the whole body can, which an empty body does at once.
         */
        private void computeFirst() {
            boolean changed = true;
            while (changed) {
                changed = false;
                for (int r = 0; r < rules.length; r++) {
                    int h = head[r];
                    boolean allNullable = true;
                    for (int s : body[r]) {
                        int before = first[h].cardinality();
                        first[h].or(first[s]);
                        changed |= first[h].cardinality() != before;
                        if (!nullable[s]) {
                            allNullable = false;
                            break;
                        }
                    }
                    if (allNullable && !nullable[h]) {
                        nullable[h] = true;
                        changed = true;
                    }
                }
            }
        }

        /**
         * FIRST of the body of rule r from position pos, plus follow when that rest can be empty.
         */
        private BitSet firstOf(int r, int pos, BitSet follow) {
            BitSet result = new BitSet();
            for (int i = pos; i < body[r].length; i++) {
                result.or(first[body[r][i]]);
                if (!nullable[body[r][i]]) {
                    return result;
                }
            }
            result.or(follow);
            return result;
        }

        private int symbolAfterDot(int item) {
            int r = itemRule[item];
            int dot = item - itemBase[r];
            // Returns -1 for a completed item.
            return dot < body[r].length ? body[r][dot] : -1;
        }

        /**
         * Adds the dot-at-start item of every rule of each nonterminal found after a dot; the
         * result comes out of a BitSet and so is in ascending item order.
         */
        private int[] closure0(int[] kernel) {
            BitSet items = new BitSet();
            ArrayDeque<Integer> work = new ArrayDeque<Integer>();
            for (int k : kernel) {
                items.set(k);
                work.add(k);
            }
            while (!work.isEmpty()) {
                int s = symbolAfterDot(work.poll());
                if (isNonterminal(s)) {
                    for (int r : rulesOf.get(s)) {
                        if (!items.get(itemBase[r])) {
                            items.set(itemBase[r]);
                            work.add(itemBase[r]);
                        }
                    }
                }
            }
            return items.stream().toArray();
        }

        /**
         * The loop bound grows as kernels are added, so states are numbered in order of discovery.
         */
        private void buildStates(int start) {
            Map<String, Integer> index = new HashMap<String, Integer>();
            kernels.add(new int[] {itemBase[start]});
            // The key of a sorted kernel identifies a state by its item set, whatever order the
            // items were found in.
            index.put(Arrays.toString(kernels.get(0)), 0);
            for (int s = 0; s < kernels.size(); s++) {
                int[] targets = new int[symbolCount];
                Map<Integer, List<Integer>> moved = new LinkedHashMap<Integer, List<Integer>>();
                for (int item : closure0(kernels.get(s))) {
                    int x = symbolAfterDot(item);
                    if (x >= 0) {
                        // item + 1 is the same item with the dot moved past x; items are grouped
                        // by the symbol they move over.
                        moved.computeIfAbsent(x, k -> new ArrayList<Integer>()).add(item + 1);
                    }
                }
                for (Map.Entry<Integer, List<Integer>> e : moved.entrySet()) {
                    // Sorting makes the key independent of order and lets kernelPosition
                    // binary-search.
                    int[] kernel = e.getValue().stream().mapToInt(Integer::intValue).sorted().toArray();
                    String key = Arrays.toString(kernel);
                    Integer t = index.get(key);
                    if (t == null) {
                        t = kernels.size();
                        kernels.add(kernel);
                        index.put(key, t);
                    }
                    // Stored + 1 so that 0 means no transition.
                    targets[e.getKey()] = t + 1;
                }
                gotos.add(targets);
            }
        }

        /**
         * LR(1) closure of the given items with their lookahead sets.
         */
        private Map<Integer, BitSet> closure1(Map<Integer, BitSet> seed) {
            Map<Integer, BitSet> items = new LinkedHashMap<Integer, BitSet>();
            ArrayDeque<Integer> work = new ArrayDeque<Integer>();
            for (Map.Entry<Integer, BitSet> e : seed.entrySet()) {
                // Seeds are cloned so that closure never alters the kernel lookahead sets that
                // buildActions passes in.
                items.put(e.getKey(), (BitSet) e.getValue().clone());
                work.add(e.getKey());
            }
            while (!work.isEmpty()) {
                int item = work.poll();
                int s = symbolAfterDot(item);
                if (!isNonterminal(s)) {
                    continue;
                }
                int r = itemRule[item];
                // For A ::= α . B β with lookaheads L, each rule of B looks ahead to FIRST(β) plus
                // L when β can be empty.
                BitSet la = firstOf(r, item - itemBase[r] + 1, items.get(item));
                for (int rb : rulesOf.get(s)) {
                    int j = itemBase[rb];
                    BitSet existing = items.get(j);
                    if (existing == null) {
                        items.put(j, (BitSet) la.clone());
                        work.add(j);
                    } else {
                        // Only new lookaheads requeue an item, so the loop ends once no set grows.
                        BitSet added = (BitSet) la.clone();
                        added.andNot(existing);
                        if (!added.isEmpty()) {
                            existing.or(added);
                            work.add(j);
                        }
                    }
                }
            }
            return items;
        }

        private int kernelPosition(int state, int item) {
            return Arrays.binarySearch(kernels.get(state), item);
        }

        /**
         * Closes each kernel item with only marker as lookahead; in the goto target the advanced
         * item receives the real symbols found as spontaneous lookaheads, and where marker
         * survives it gets a propagation link from this kernel item. The links are then followed
         * until no set grows.
         */
        private BitSet[][] computeLookaheads(int start) {
            int n = kernels.size();
            BitSet[][] la = new BitSet[n][];
            List<List<int[]>> propagate = new ArrayList<List<int[]>>();
            for (int s = 0; s < n; s++) {
                la[s] = new BitSet[kernels.get(s).length];
                for (int k = 0; k < la[s].length; k++) {
                    la[s][k] = new BitSet();
                    propagate.add(null);
                }
            }
            // Prefix offsets: kernel item k of state s is entry flat[s] + k of propagate.
            int[] flat = new int[n + 1];
            for (int s = 0; s < n; s++) {
                flat[s + 1] = flat[s] + la[s].length;
            }
            // The augmented item in state 0 looks ahead to the end of input.
            la[0][0].set(eofIndex);
            for (int s = 0; s < n; s++) {
                int[] kernel = kernels.get(s);
                for (int k = 0; k < kernel.length; k++) {
                    Map<Integer, BitSet> seed = new HashMap<Integer, BitSet>();
                    BitSet m = new BitSet();
                    m.set(marker);
                    seed.put(kernel[k], m);
                    List<int[]> links = new ArrayList<int[]>();
                    for (Map.Entry<Integer, BitSet> e : closure1(seed).entrySet()) {
                        int x = symbolAfterDot(e.getKey());
                        if (x < 0) {
                            continue;
                        }
                        int t = gotos.get(s)[x] - 1;
                        // The advanced item always lies in the target's kernel, since buildStates
                        // built that kernel from the same closure.
                        int pos = kernelPosition(t, e.getKey() + 1);
                        BitSet spontaneous = (BitSet) e.getValue().clone();
                        if (spontaneous.get(marker)) {
                            links.add(new int[] {t, pos});
                            spontaneous.clear(marker);
                        }
                        la[t][pos].or(spontaneous);
                    }
                    propagate.set(flat[s] + k, links);
                }
            }
            boolean changed = true;
            while (changed) {
                changed = false;
                for (int s = 0; s < n; s++) {
                    for (int k = 0; k < la[s].length; k++) {
                        for (int[] link : propagate.get(flat[s] + k)) {
                            BitSet target = la[link[0]][link[1]];
                            int before = target.cardinality();
                            target.or(la[s][k]);
                            changed |= target.cardinality() != before;
                        }
                    }
                }
            }
            return la;
        }

        /**
         * Returns the index of the rightmost body symbol that has a precedence entry, or -1;
         * setReduce uses that index as a key into precedence.
         */
        private int rulePrecedence(int r) {
            for (int i = body[r].length - 1; i >= 0; i--) {
                if (precedence.containsKey(body[r][i])) {
                    return body[r][i];
                }
            }
            return -1;
        }

        private void buildActions(int start, BitSet[][] lookaheads) {
            int n = kernels.size();
            // Shifts keep the + 1 coding, which matches the act - 1 in Parse.
            action = new int[n][symbolCount];
            gotoTable = new int[n][symbolCount];
            for (int s = 0; s < n; s++) {
                int[] targets = gotos.get(s);
                for (int x = 0; x < symbolCount; x++) {
                    if (targets[x] != 0) {
                        if (isNonterminal(x)) {
                            gotoTable[s][x] = targets[x];
                        } else {
                            action[s][x] = targets[x];
                        }
                    }
                }
                Map<Integer, BitSet> seed = new HashMap<Integer, BitSet>();
                for (int k = 0; k < kernels.get(s).length; k++) {
                    seed.put(kernels.get(s)[k], lookaheads[s][k]);
                }
                for (Map.Entry<Integer, BitSet> e : closure1(seed).entrySet()) {
                    if (symbolAfterDot(e.getKey()) >= 0) {
                        continue;
                    }
                    int r = itemRule[e.getKey()];
                    BitSet la = e.getValue();
                    // Bounded by symbolCount so that the marker bit is never used as a column.
                    for (int a = la.nextSetBit(0); a >= 0 && a < symbolCount; a = la.nextSetBit(a + 1)) {
                        // The completed augmented item accepts instead of reducing.
                        if (r == start) {
                            action[s][a] = ACCEPT;
                        } else {
                            setReduce(s, a, r);
                        }
                    }
                }
            }
        }

        private void setReduce(int s, int a, int r) {
            int current = action[s][a];
            if (current == 0) {
                action[s][a] = -r - 1;
            } else if (current < 0 && current != ACCEPT) {
                // Reduce/reduce: the earlier rule wins; rules 3 and 5 both leave -4, a reduce by
                // rule 3.
                action[s][a] = -Math.min(-current - 1, r) - 1;
            } else {
                // The entry holds a shift or accept. The reduce replaces it only when both the
                // rule and the token have precedence and the rule's level is higher, or equal with
                // a left token. With "left +" before "left *", E ::= E + E shifts on * but reduces
                // on +; with no precedence the shift stays.
                int rp = rulePrecedence(r);
                if (rp >= 0 && precedence.containsKey(a)) {
                    int ruleLevel = precedence.get(rp)[0];
                    int tokenLevel = precedence.get(a)[0];
                    if (ruleLevel > tokenLevel || (ruleLevel == tokenLevel && precedence.get(a)[1] == 0)) {
                        action[s][a] = -r - 1;
                    }
                }
            }
        }
    }
}
