/*
 * A mutable tree node holding a key, a description and an ordered list of children, used for
 * exchange, market, watchlist and placeholder nodes. Its text is the localized description, or the
 * localized key when description display is off. compareTo orders nodes by that text. Equality is
 * identity, while hashCode depends only on the key.
 */
package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;
import java.util.List;

public class MarketTreeNode implements Comparable {

private String key;
private String description;
private List<MarketTreeNode> children ;

private boolean descriptionEnabled = true;

public MarketTreeNode(String key,String description){
    this.key=key;
    this.description = description;
    this.children = new ArrayList<MarketTreeNode>();

}

/**
 * Returns null for an out-of-range index instead of throwing, unlike getChildAt.
 */
public MarketTreeNode getChild(int index){
   
    try{
        return children.get(index);
    }catch(Exception e){
        return null;
    }
}

public int getChildCount(){
    return children.size();
}

/**
 * Children are matched by identity. It returns 0 both for the first child and when the node is
 * absent.
 */
public int getIndexOfChild(MarketTreeNode childNode) {
    int count = children.size();
    for (int i = 0; i < count; i++) {
        if (children.get(i).equals(childNode)) {
            return i;
        }
    }
    return 0;
}
public MarketTreeNode getChildAt(int i){
    return children.get(i);
}
public String getKey() {
  return key;
  }

  public String getDescription(){
      return description;
  }

  public void setDescription(String desc){
      description=desc;
  }

    public void setDescriptionEnbld(boolean b) {
        this.descriptionEnabled = b;
    }
    
     public boolean isDescriptionEnbld() {
        return descriptionEnabled;
    }

    public void add(MarketTreeNode node){
        children.add(node);
    }

    /**
     * Returns the first child with an equal key, or null; a child with a null key makes this
     * throw.
     */
    public MarketTreeNode getChild(String key){

        for(MarketTreeNode node: children){
            if(node.getKey().equals(key))
                return node;
        }

        return null;
    }

    public void removeAllChildren(){

        for(int i = getChildCount()-1;i >= 0; i--)
          children.remove(i);         
        
        
    }

    /**
     * Returns the live list, so changes made through it change this node.
     */
    public List<MarketTreeNode> getChildren(){
        return children;
    }

    public void remove(int i) {
        children.remove(i);
    }
    @Override
    public String toString(){

       // Toggling descriptionEnabled also changes what compareTo sorts by.
       if (descriptionEnabled)
           return Language.getNativeString(description);
       else{
           return Language.getNativeString(key);
       }

    }

    @Override
    public int hashCode() {
        int hash = 3;
        try {
            // Example: a null or empty key gives 7 × 3 = 21; otherwise the result is 21 plus the
            // key's hash code.
            hash = 7 * hash + (SharedMethods.isNullOrEmptyString(getKey()) ? 0 : this.getKey().hashCode());

        } catch (Exception e) {
        }
        return hash;
    } 

    public int compareTo(Object o) {
       if (o instanceof MarketTreeNode){
           String name = toString();
           String otherName = ((MarketTreeNode) o).toString();
           return name.compareTo(otherName);
       }
       // This node sorts after any object that is not a MarketTreeNode.
       return 1;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }


}
