/*
 * Builds the order window's trading area from the basic, advanced and algorithm panels supplied by
 * a SubPanelFactory, then forwards order-window calls to those panels. getTradingPanel must run
 * first, because it fills the three panel fields; the methods that do not check for null depend on
 * that. When advanced trading is enabled in AppConfig, the panels go into a tabbed pane: a general
 * tab, plus advanced and algorithm tabs that each have their own flag. Otherwise the basic panel
 * is returned alone. The height methods use the same flags, plus the release code, to give pixel
 * adjustments to the window that holds the panels. Some calls reach all three panels, some reach
 * only the basic or only the advanced panel.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels;

import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.subpanels.SubPanelFactory;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import config.AppConfig;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TradingPanelHandler {

    private SubPanelFactory subPanelFactory;
    /**
     * These stay null until getTradingPanel runs, and the null-guarded methods below skip a panel
     * in that state.
     */
    private BasicTradingPanel basicTradingPanel;
    private AdvanceTradingPanel advanceTradingPanel;
    private AlgoTradingPanel algoTradingPanel;
    /**
     * Pixel offsets that getExtraHeight and getAmendCancelHeight choose between; AAA's offset is
     * negative, so it shrinks the window.
     */
    private static final int ADV_TRADING_EXTRA_HEIGHT = 50;
    private static final int ADV_ALGO_TAB_EXTRA_HEIGHT = 10;
    private static final int CANCEL_AMEND_NORMAL_HEIGHT = 20;
    private static final int CANCEL_AMEND_ADV_HEIGHT = 10;
    private static final int AAA_BASIC_PANEL_EXTRA_HEIGHT = -35;
    private static final int KAHIR_BASIC_PANEL_EXTRA_HEIGHT = 10;

    public TradingPanelHandler(SubPanelFactory subPanelFactory) {
        this.subPanelFactory = subPanelFactory;
    }

    /**
     * All three panels are fetched on every call, even when their tabs are hidden, so later
     * forwarding calls can still reach the advanced and algorithm panels.
     */
    public JPanel getTradingPanel() {
        basicTradingPanel = subPanelFactory.getBasicTradingPanel();
        advanceTradingPanel = subPanelFactory.getAdvanceTradingPanel();
        algoTradingPanel = subPanelFactory.getAlgoTradingPanel();

        if (AppConfig.isShowAdvanceTrade()) {
            // The tabbed pane is wrapped in a plain JPanel so both branches return a JPanel.
            JPanel tradingPanel = new JPanel();
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab(Language.getString("TRADE_TAB_GENERAL"),
                    basicTradingPanel.createTradePanel());

            // Tabs are added in the order general, advanced, algorithm, and the two optional tabs
            // count only when advanced trading is on.
            if (AppConfig.isShowAdvanceTab()) {
                tabbedPane.addTab(Language.getString("TRADE_TAB_ADVANCED"),
                        advanceTradingPanel.createTradePanel());
            }

            if (AppConfig.isShowAlgoTab()) {
                tabbedPane.addTab(Language.getString("TRADE_TAB_ALGORITHM"),
                        algoTradingPanel.createTradePanel());
            }
            tradingPanel.add(tabbedPane);
            return tradingPanel;
        } else {
            return basicTradingPanel.createTradePanel();
        }
    }

    /**
     * Example: advanced trading on with the algorithm tab shown, release AAA, gives 10 + 50 - 35 =
     * 25; advanced trading off under ALKAHIR gives 0 + 10 = 10.
     */
    public int getExtraHeight() {
        int increment = 0;
        if (AppConfig.isShowAdvanceTrade()) {
            // The tab allowance is added once, whether one or both optional tabs are shown.
            if (AppConfig.isShowAdvanceTab() || AppConfig.isShowAlgoTab()) {
                increment += ADV_ALGO_TAB_EXTRA_HEIGHT;
            }
            increment += ADV_TRADING_EXTRA_HEIGHT;
        }
        increment += getExtraPanelHeight();

        return increment;
    }

    /**
     * Returns 10 when the tabbed layout has at least one optional tab, otherwise 20, using the
     * same test as getExtraHeight.
     */
    public int getAmendCancelHeight() {
        if (AppConfig.isShowAdvanceTrade()) {
            if (AppConfig.isShowAdvanceTab() || AppConfig.isShowAlgoTab()) {
                return CANCEL_AMEND_ADV_HEIGHT;
            }
        }
        return CANCEL_AMEND_NORMAL_HEIGHT;
    }

    /**
     * No null checks here, so getTradingPanel must already have run; the order is basic,
     * algorithm, advanced.
     */
    public void changePanelColors(String colorType) {
        basicTradingPanel.changePanelColors(colorType);
        algoTradingPanel.changePanelColors(colorType);
        advanceTradingPanel.changePanelColors(colorType);
    }

    public void setFontColor() {
        basicTradingPanel.setFontColor();
        algoTradingPanel.setFontColor();
        advanceTradingPanel.setFontColor();
    }

    public void setRenderers() {
        basicTradingPanel.setRenderers();
        algoTradingPanel.setRenderers();
        advanceTradingPanel.setRenderers();
    }

    /**
     * Only the tab flags are checked here, not isShowAdvanceTrade, so a panel can be cleared even
     * when the tabbed layout is off.
     */
    public void clearFields() {
        basicTradingPanel.clearFields();
        if (AppConfig.isShowAdvanceTab()) {
            advanceTradingPanel.clearFields();
        }
        if (AppConfig.isShowAlgoTab()) {
            algoTradingPanel.clearFields();
        }
    }

    /**
     * Panels are searched in the order basic, advanced, algorithm, and the first non-null
     * component wins, so the basic panel's control takes priority when two panels supply the same
     * one; returns null when no panel has it.
     */
    public JComponent getOWComponent(OrderWindowConstants.OWComponent component) {

        if (basicTradingPanel.getOWComponent(component) != null) {
            return basicTradingPanel.getOWComponent(component);
        }
        if (advanceTradingPanel.getOWComponent(component) != null) {
            return advanceTradingPanel.getOWComponent(component);
        }
        if (algoTradingPanel.getOWComponent(component) != null) {
            return algoTradingPanel.getOWComponent(component);
        }

        return null;
    }

    /**
     * This method and the next few forward only to the basic panel and do not check for null.
     */
    public void changeDisclosedTextField() {
        basicTradingPanel.changeDisclosedTextField();
    }

    public void initPriceSpinnerTextField(int priceDecimalPlaces) {
        basicTradingPanel.initPriceSpinnerTextField(priceDecimalPlaces);
    }

    public void updatePriceSpinnerOnSymbolChange(SymbolSearchObject owsso, Stock instrument) {
        basicTradingPanel.updatePriceSpinnerOnSymbolChange(owsso, instrument);
    }

    public int getPriceDecimalPlaces(SymbolSearchObject owsso, Stock instrument) {
        return basicTradingPanel.getDecimalPlaces(owsso, instrument);
    }

    public void validateGTDDate(SymbolSearchObject owsso) {
        basicTradingPanel.validateGTDDate(owsso);
    }

    public void enableDisableMAxQuantityBtn(boolean enable) {
        basicTradingPanel.enableDisableMAxQuantityBtn(enable);
    }

    /**
     * Each panel writes into the same model in turn, so when two panels set the same property, the
     * later panel's value remains.
     */
    public void setOrderModelData(OrderWindowModel owm) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setOrderModelData(owm);
        }
        if (advanceTradingPanel != null) {
            advanceTradingPanel.setOrderModelData(owm);
        }
        if (algoTradingPanel != null) {
            algoTradingPanel.setOrderModelData(owm);
        }
    }

    /**
     * The same map goes to every panel, so each panel's entries end up in one shared focus map.
     */
    public void setFocusCycle(HashMap<String, Component> focusCyclesMap) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setFocusCycle(focusCyclesMap);
        }
        if (advanceTradingPanel != null) {
            advanceTradingPanel.setFocusCycle(focusCyclesMap);
        }
        if (algoTradingPanel != null) {
            algoTradingPanel.setFocusCycle(focusCyclesMap);
        }
    }

    public void changesDependOnSide(int ifBuy) {
        if (basicTradingPanel != null) {
            basicTradingPanel.changesDependOnSide(ifBuy);
        }

        if (advanceTradingPanel != null) {
            advanceTradingPanel.changesDependOnSide(ifBuy);
        }

        if (algoTradingPanel != null) {
            algoTradingPanel.changesDependOnSide(ifBuy);
        }
    }

    public void enterKeyAction(String action) {
        if (basicTradingPanel != null) {
            this.basicTradingPanel.enterKeyAction(action);

        }
    }

    public void selectMarketOrder() {
        if (basicTradingPanel != null) {
            basicTradingPanel.selectMarketOrder();
        }
    }

    public void setInitialGoodTill(String exchange, OrderWindowModel owModel) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setInitialGoodTill(exchange, owModel);
        }
    }

    public void reFillTiffCombo(String exchange, OrderWindowModel owModel) {
        if (basicTradingPanel != null) {
            basicTradingPanel.reFillTiffCombo(exchange, owModel);
        }
    }

    public void setVisibleQtyFiled(boolean visible) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setVisibleQtyFiled(visible);
        }
    }

    public void setSymbolSearchData(int type, SymbolSearchObject sso, Stock model) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setSymbolSearchData(type, sso, model);
        }
    }

    /**
     * Disabling, like enableFields below, reaches every panel that has been created.
     */
    public void disableFields(BaseTradingPanel.EnableDisableFieldTypes type) {
        if (basicTradingPanel != null) {
            basicTradingPanel.disableFields(type);
        }

        if (advanceTradingPanel != null) {
            advanceTradingPanel.disableFields(type);
        }

        if (algoTradingPanel != null) {
            algoTradingPanel.disableFields(type);
        }
    }

    /**
     * Condition-type and bracket-order settings exist only on the advanced panel.
     */
    public void disableConditionType(boolean val) {
        if (advanceTradingPanel != null) {
            advanceTradingPanel.disableConditionType(val);
        }
    }

    public void changeConditionTypeList(int filterMode) {
        if (advanceTradingPanel != null) {
            advanceTradingPanel.changeConditionTypeList(filterMode);
        }
    }

    public void enableFields(BaseTradingPanel.EnableDisableFieldTypes type) {
        if (basicTradingPanel != null) {
            basicTradingPanel.enableFields(type);
        }

        if (advanceTradingPanel != null) {
            advanceTradingPanel.enableFields(type);
        }

        if (algoTradingPanel != null) {
            algoTradingPanel.enableFields(type);
        }
    }

    /**
     * Unlike its neighbours, this method has no null check.
     */
    public void setLiquidateData(OrderWindowModel ownerOwm) {
        basicTradingPanel.setLiquidateData(ownerOwm);
    }

    public void setAmendCancelData(OrderWindowModel ownerOwm) {
        if (basicTradingPanel != null) {
            basicTradingPanel.setAmendCancelData(ownerOwm);
        }
        if (advanceTradingPanel != null) {
            advanceTradingPanel.setAmendCancelData(ownerOwm);
        }
        if (algoTradingPanel != null) {
            algoTradingPanel.setAmendCancelData(ownerOwm);
        }
    }

    public void changeSideAtStartup() {
        if (basicTradingPanel != null) {
            basicTradingPanel.changeSideAtStartup();
        }
    }

    public void disableAllBracketOrderFields(boolean val) {
        if (advanceTradingPanel != null) {
            advanceTradingPanel.disableAllBracketOrderFields(val);
        }
    }

    public void setAdvSymbolSearchObj(SymbolSearchObject sso) {
        if (advanceTradingPanel != null) {
            advanceTradingPanel.setAdvSymbolSearchObj(sso);
        }
    }

    public void calcMaxQuantity() {
        if (basicTradingPanel != null) {
            basicTradingPanel.calcMaxQuantity();
        }
    }

    /**
     * Release codes other than AAA and ALKAHIR add nothing.
     */
    private int getExtraPanelHeight() {
        switch (AppConfig.releaseCode()) {
            case AAA:
                return AAA_BASIC_PANEL_EXTRA_HEIGHT;
            case ALKAHIR:
                return KAHIR_BASIC_PANEL_EXTRA_HEIGHT;
            default:
                return 0;
        }
    }
}
