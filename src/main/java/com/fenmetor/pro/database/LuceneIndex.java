/*
 * Writes lists of Lucene documents into on-disk indexes and reads two kinds of index back:
 * fundamental data under FD_FILE_PATH/exchange/symbol/info, turned into SymbolDetails, and CA data
 * under CA_FILE_PATH/exchange/symbol, turned into ChartSplitPoints. All parsers and writers share
 * the one StandardAnalyzer built in the static block. Each public reader builds a Query and hands
 * it to a private search method that opens the folder, searches, converts hits and closes the
 * reader and directory in its finally block. Most errors are logged rather than thrown, and a
 * missing index folder gives an empty list.
 */
package com.fenmetor.pro.database;

import com.fenmetor.pro.datastore.Chart.ChartSplitPoints;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.IOUtils;
import org.apache.lucene.util.Version;

import com.fenmetor.pro.database.POJO.SymbolDetails;

public class LuceneIndex {

    public static final Version LUCENE_VERSION = Version.LUCENE_47;
    private static StandardAnalyzer analyzer;
    public static final String WRITTEN_INDEXES = "WRITEINDEX";
    public static final String SYMBOL = "SYMBOL";
    public static final String EXCHANGE = "EXCHANGE";

    static {
        // If building the analyzer fails, the failure is only logged and analyzer stays null for
        // every later parser and writer.
        try {
            analyzer = new StandardAnalyzer(LUCENE_VERSION);
        } catch (Exception e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        }
    }

    /**
     * The exchange argument is used directly as the index folder path, created with its parents
     * when absent; a null or empty value writes nothing. IndexWriterConfig's default open mode
     * creates or appends, so documents add to an existing index, and commit makes them visible to
     * readers opened afterwards.
     */
    public static void writeToLucene(List<Document> lst, String exchange) {
        try {
            if (!SharedMethods.isNullOrEmptyString(exchange)) {
                File file = new File(exchange);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Directory dir = FSDirectory.open(file);
                IndexWriterConfig iwc = new IndexWriterConfig(LUCENE_VERSION, analyzer);
                IndexWriter writer = new IndexWriter(dir, iwc);
                writer.addDocuments(lst);
                writer.commit();
                writer.close();
                dir.close();
            }
        } catch (Exception e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        }
    }

    /**
     * Parses the year text with YEAR as the default field, so a plain value such as 2013 matches
     * YEAR:2013; a parse or other failure returns null, unlike the empty list from a missing
     * index.
     */
    public static List<SymbolDetails> getFundData(String symbol, String exchange, String info, String year) {
        try {
            QueryParser parser = new QueryParser(LUCENE_VERSION, DatabaseFiles.YEAR_FIELD.toString(), analyzer);
            return searchFundData(symbol, exchange, info, parser.parse(year));
        } catch (ParseException e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        }
        return null;
    }

    public static List<SymbolDetails> getFundData(String symbol, String exchange, String info, String year, String quarter) {
        try {
            // Both clauses are MUST, so a hit needs the year and the quarter; the quarter
            // TermQuery skips the analyzer, so it must equal the indexed term exactly.
            BooleanQuery query = new BooleanQuery();
            QueryParser parser = new QueryParser(LUCENE_VERSION, DatabaseFiles.YEAR_FIELD.toString(), analyzer);
            query.add(parser.parse(year), BooleanClause.Occur.MUST);
            query.add(new TermQuery(new Term(DatabaseFiles.QUARTER_FIELD.toString(), quarter)), BooleanClause.Occur.MUST);
            return searchFundData(symbol, exchange, info, query);
        } catch (ParseException e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        }
        return null;
    }

    /**
     * The index lives at FD_FILE_PATH/exchange/symbol/info; a missing folder returns an empty list
     * before anything is opened.
     */
    private static List<SymbolDetails> searchFundData(String symbol, String exchange, String info, Query query) {
        List<SymbolDetails> lst = new ArrayList<SymbolDetails>();
        Directory dir = null;
        IndexReader reader = null;
        try {
            File file = new File(DatabaseFiles.FD_FILE_PATH + System.getProperty("file.separator") +
                    exchange + System.getProperty("file.separator") +
                    symbol + System.getProperty("file.separator") + info);
            if (!file.exists()) {
                return lst;
            }
            dir = FSDirectory.open(file);
            reader = DirectoryReader.open(dir);
            IndexSearcher searcher = new IndexSearcher(reader);
            // Asks for only the top hit, so the list holds at most one SymbolDetails.
            TopDocs topDocs = searcher.search(query, 1);
            ScoreDoc[] scoreDocs = topDocs.scoreDocs;
            for (ScoreDoc document : scoreDocs) {
                SymbolDetails cd = new SymbolDetails();
                Document doc = searcher.doc(document.doc);
                cd.setExchange(exchange);
                cd.setInfo(info);
                cd.setSymbol(symbol);
                // Year and quarter must be integer text; a missing or bad value drops to the outer
                // catch, which returns the list without that record.
                cd.setYear(Integer.parseInt(doc.get(DatabaseFiles.YEAR_FIELD.toString())));
                cd.setQuarter(Integer.parseInt(doc.get(DatabaseFiles.QUARTER_FIELD.toString())));
                List<IndexableField> indexableFields = doc.getFields();
                // Copies every field other than year and quarter into the hash strings map by
                // name; doc.get gives the first stored value, so a repeated field name keeps only
                // that one.
                for (IndexableField s : indexableFields) {
                    if (!s.name().equals(DatabaseFiles.YEAR_FIELD.toString()) && !s.name().equals(DatabaseFiles.QUARTER_FIELD.toString())) {
                        try {
                            cd.getHashStrings().put(s.name(), doc.get(s.name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                lst.add(cd);
            }
        } catch (IOException e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(LuceneIndex.class, "", e);
        } finally {
            try {
                // Lucene's IOUtils.close skips null arguments, so this works when opening failed
                // before reader or dir was set.
                IOUtils.close(reader, dir);
            } catch (IOException e) {
                DFNLogger.error(LuceneIndex.class, "", e);
            }
        }
        return lst;
    }

    /**
     * True for any existing file or folder at the path.
     */
    public static boolean isDownloaded(String path) {
        return new File(path).exists();
    }

    /**
     * When parsing fails, query is still null, so the retry call returns an empty list through
     * searchCaData's null check.
     */
    public static List<ChartSplitPoints> getAllCADataForSymbol(String exchange, String symbol) {
        Query query = null;
        try {
            QueryParser parser = new QueryParser(LUCENE_VERSION, SYMBOL, analyzer);
            query = parser.parse(symbol);
            return searchCaData(exchange, symbol, query);
        } catch (ParseException e) {
            DFNLogger.error(LuceneIndex.class, "", e);
            return searchCaData(exchange, symbol, query);
        }
    }

    /**
     * Only a pair of Long bounds builds a query; any other Number types leave it null and yield an
     * empty list. isInclusive applies to both ends, e.g. 100L to 200L inclusive matches 100
     * through 200.
     */
    public static List<ChartSplitPoints> getCADataForGivenRange(String exchange, String symbol, String fieldName, Number lowerValue, Number upperValue, boolean isInclusive) {
        NumericRangeQuery numericRangeQuery = null;
        if (lowerValue instanceof Long && upperValue instanceof Long) {
            numericRangeQuery = NumericRangeQuery.newLongRange(fieldName, (Long) lowerValue, (Long) upperValue, isInclusive, isInclusive);
        }
        return searchCaData(exchange, symbol, numericRangeQuery);
    }

    private static List<ChartSplitPoints> searchCaData(String exchange, String symbol, Query query) {
        List<ChartSplitPoints> lst = new ArrayList<ChartSplitPoints>();
        // A null or empty exchange or symbol, or a null query, returns the empty list without
        // touching disk.
        if (!SharedMethods.isNullOrEmptyString(exchange)
                && !SharedMethods.isNullOrEmptyString(symbol)
                && query != null) {
            Directory dir = null;
            IndexReader reader = null;
            try {
                File file = new File(DatabaseFiles.CA_FILE_PATH + System.getProperty("file.separator")
                        + exchange + System.getProperty("file.separator") + symbol);

                if (!file.exists()) {
                    return lst;
                }
                dir = FSDirectory.open(file);
                reader = DirectoryReader.open(dir);
                IndexSearcher searcher = new IndexSearcher(reader);
                // Passing maxDoc as the hit limit lets every matching document come back, in score
                // order.
                TopDocs topDocs = searcher.search(query, reader.maxDoc());

                long sameDate = 0;
                int flag = 1;
                float sameFactor = 1;
                Document doc = null;
                for (ScoreDoc document : topDocs.scoreDocs) {
                    // Each document is converted in its own try, so one bad record is logged and
                    // skipped while the rest are still read.
                    try {
                        doc = searcher.doc(document.doc);

                        long date = new Long(doc.get("EFFECTIVE_DATE"));
                        int type = new Integer(doc.get("CORP_ACT_TYPE"));
                        float factor = 0;
                        // Type 6 takes its factor from SPLIT_PERCENTAGE_FACTOR and every other
                        // type from SPLIT_FACTOR; e.g. a type 6 record with
                        // SPLIT_PERCENTAGE_FACTOR 1.5 gives value 1.5.
                        if (type == 6) {
                            factor = new Float(doc.get("SPLIT_PERCENTAGE_FACTOR"));
                        } else {
                            factor = new Float(doc.get("SPLIT_FACTOR"));
                        }

                        ChartSplitPoints point = new ChartSplitPoints();
                        point.date = date;
                        point.value = factor;
                        // Every point is put in group 1.
                        point.group = 1;
                        point.type = type;
                        lst.add(point);
                    } catch (IOException e) {
                        DFNLogger.error(LuceneIndex.class, "", e);
                    } catch (NumberFormatException e) {
                        // By the time a number fails to parse, doc already holds the current
                        // record, so the logged factors belong to it.
                        DFNLogger.error(LuceneIndex.class, "Split Percentage Factor = " + doc.get("SPLIT_PERCENTAGE_FACTOR") + " Split Factor = " + doc.get("SPLIT_FACTOR"), e);
                    } catch (Exception e) {
                        DFNLogger.error(LuceneIndex.class, "", e);
                    }
                }
            } catch (IOException e) {
                DFNLogger.error(LuceneIndex.class, "", e);
            } catch (Exception e) {
                DFNLogger.error(LuceneIndex.class, "Exception", e);
            } finally {
                try {
                    IOUtils.close(reader, dir);
                } catch (IOException e) {
                    DFNLogger.error(LuceneIndex.class, "", e);
                }
            }
        }
        return lst;
    }

}
